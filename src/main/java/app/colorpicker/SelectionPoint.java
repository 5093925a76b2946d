package app.colorpicker;

/**
 * A dot of the wheel: where it was drawn and the HSV color it was drawn in.
 */
public class SelectionPoint {

    public float x;
    public float y;
    /**
     * The point's own array, filled by copying and never shared with the caller.
     */
    public float[] hsv = new float[3];

    public SelectionPoint(float x, float y, float[] hsv) {
        update(x, y, hsv);
    }

    /**
     * Moves the point and takes a copy of the color, so the drawer can reuse its buffer.
     */
    public void update(float x, float y, float[] hsv) {
        this.x = x;
        this.y = y;
        // Copies only the first three entries; the source needs at least three.
        System.arraycopy(hsv, 0, this.hsv, 0, 3);
    }
}
