package app.colorpicker;

/**
 * Told by the ColorPicker when a touch on the wheel has selected a color.
 */
public interface OnColorSelectedListener {

    /**
     * Called only when the finger lifts, with the color including alpha.
     */
    void onColorSelected(int selectedColor);
}
