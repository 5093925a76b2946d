/*
 * Robolectric tests for the editor's text colour picker. Each test starts from a freshly built
 * Image_EDIT_Activity with its picker dialog already open. It drives the picker with synthetic
 * touches at computed coordinates. It then reads the picker's selected colour, its wheel bitmap,
 * or the editor's text colour and swatch.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import app.colorpicker.ColorPicker;
import app.colorpicker.view.LightnessSlider;
import app.util.AppHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The text panel's colour button, its picker dialog, and OK / cancel on the editor's text. */
@RunWith(RobolectricTestRunner.class)
public class ColorPickerTest {

    private Image_EDIT_Activity activity;
    private AlertDialog dialog;
    private ColorPicker picker;

    @Before
    public void openPicker() {
        // A small 32 x 32 preview bitmap is put in place before the activity is built, so the
        // editor has an image to start from.
        AppHelper.previewBitmap = Bitmap.createBitmap(32, 32, Bitmap.Config.ARGB_8888);
        activity = Robolectric.buildActivity(Image_EDIT_Activity.class).setup().get();
        open();
    }

    private void open() {
        activity.findViewById(R.id.img_select_color).performClick();
        // Running the main looper's pending work lets the dialog show and lay out before it is
        // fetched.
        shadowOf(getMainLooper()).idle();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        picker = find(dialog.getWindow().getDecorView(), ColorPicker.class);
        assertTrue(dialog.isShowing());
        // A zero width would make every touch coordinate below meaningless, so the picker must
        // already be measured here.
        assertTrue(picker.getWidth() > 0);
    }

    @Test
    public void touchOnTheWheelsRightSideSelectsRed() {
        int size = picker.getWidth();
        // x = size - 2 and y = size / 2 hit the middle of the wheel's right edge, where hue 0
        // (red) at full saturation is expected; hue may be off by 1 degree and saturation by 0.01.
        touch(picker, size - 2, size / 2f);
        float[] hsv = new float[3];
        Color.colorToHSV(picker.getSelectedColor(), hsv);
        assertEquals(0, hsv[0], 1);
        assertEquals(1, hsv[1], 0.01);
        // The dot drawn under the finger is that red too.
        int drawn = picker.wheel.getPixel((int) picker.currentPoint.x, (int) picker.currentPoint.y);
        assertTrue(Color.red(drawn) > 100 && Color.green(drawn) < 20 && Color.blue(drawn) < 20);
    }

    @Test
    public void lightnessZeroGivesBlack() {
        LightnessSlider slider = find(dialog.getWindow().getDecorView(), LightnessSlider.class);
        // Touching x = 0 on the slider sets lightness to zero; the wheel's centre pixel turning
        // black shows the wheel itself is drawn at that lightness, not just the selected colour.
        touch(slider, 0, slider.getHeight() / 2f);
        assertEquals(Color.BLACK, picker.getSelectedColor());
        int mid = picker.getWidth() / 2;
        assertEquals(Color.BLACK, picker.wheel.getPixel(mid, mid));
    }

    @Test
    public void okColorsTheTextAndCancelDoesNot() {
        TextView text = activity.findViewById(R.id.Text_txt);
        ImageView swatch = activity.findViewById(R.id.img_selected_color);
        int before = text.getCurrentTextColor();
        Drawable swatchBefore = swatch.getDrawable();
        touch(picker, picker.getWidth() - 2, picker.getWidth() / 2f);
        int red = picker.getSelectedColor();
        assertNotEquals(before, red);

        // Cancel must leave both the text colour and the very same swatch drawable object in
        // place.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(before, text.getCurrentTextColor());
        assertSame(swatchBefore, swatch.getDrawable());

        // The dialog is opened afresh because cancel closed it, and the same red touch is repeated
        // before OK.
        open();
        touch(picker, picker.getWidth() - 2, picker.getWidth() / 2f);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(red, text.getCurrentTextColor());
        assertEquals(red, ((ColorDrawable) swatch.getDrawable()).getColor());
    }

    private static void touch(View view, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // Down and up share one time and one point, so the view sees a tap there.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, x, y, 0));
    }

    /**
     * Depth-first search in child order: the first view of the type wins, and null comes back when
     * there is none.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) {
            return type.cast(root);
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
