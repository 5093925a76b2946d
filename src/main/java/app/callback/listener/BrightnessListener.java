package app.callback.listener;

/**
 * Receives the brightness slider: reset() when a drag starts, applyBrightness(value) as it moves
 * (0 is neutral).
 */
public interface BrightnessListener {

    /**
     * Called once as a drag starts, before any applyBrightness of that drag.
     */
    void reset();

    /**
     * Called on each slider move; 0 leaves the photo as it is.
     */
    void applyBrightness(int brightness);
}
