package app.photo.editor.main.contract;

/**
 * What the editor screen hands its slider events to.
 */
public interface EditContract {

    void onBrightnessChanged(int brightness);

    /**
     * Called as a drag starts, before that drag's onBrightnessChanged calls.
     */
    void onStartTracking();
}
