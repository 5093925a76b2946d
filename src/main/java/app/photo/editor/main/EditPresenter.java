/*
 * Forwards the editor's slider events. A drag start resets the BrightnessApplier built for the
 * activity, and each change records the value on the activity and then applies it.
 */
package app.photo.editor.main;

import app.callback.BrightnessApplier;
import app.callback.listener.BrightnessListener;
import app.photo.editor.main.contract.EditContract;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;

/**
 * Presenter of the editor screen: passes brightness slider events on to a BrightnessApplier.
 */
public class EditPresenter implements EditContract {

    public final Image_EDIT_Activity activity;
    public final BrightnessListener brightnessListener;

    public EditPresenter(Image_EDIT_Activity activity) {
        this.activity = activity;
        this.brightnessListener = new BrightnessApplier(activity);
    }

    @Override
    public void onBrightnessChanged(int brightness) {
        // The value is stored before it is applied, so the activity's field already holds it when
        // the applier runs.
        activity.brightness = brightness;
        brightnessListener.applyBrightness(brightness);
    }

    @Override
    public void onStartTracking() {
        brightnessListener.reset();
    }
}
