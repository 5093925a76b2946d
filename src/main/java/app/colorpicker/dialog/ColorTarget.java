package app.colorpicker.dialog;

/**
 * Receives the colors confirmed in a ColorDialog (see ColorSelectListener).
 */
public interface ColorTarget {

    /**
     * selectedColor is the picked color. allColors holds one entry per preview slot, null for an
     * empty one.
     */
    void setColor(int selectedColor, Integer[] allColors);
}
