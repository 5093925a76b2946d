/*
 * Robolectric tests for Free_CROP_Activity. Each test puts a solid red bitmap, 400 x 600 unless a
 * size is given, into AppHelper.selectedBitmap and builds the activity. It then drives the
 * CropView and buttons with synthetic touches and clicks. It checks AppHelper.originalBitmap, the
 * next started activity, or the activity's bitmap and crop container.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;
import app.util.AppHelper;
import app.view.CropView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CropTest {

    private Free_CROP_Activity start() {
        return start(400, 600);
    }

    private Free_CROP_Activity start(int width, int height) {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.RED);
        AppHelper.selectedBitmap = photo;
        return Robolectric.buildActivity(Free_CROP_Activity.class).setup().get();
    }

    static void touch(View v, int action, float x, float y) {
        // Down time and event time are both 0 and there is no history, so each down or move adds
        // exactly one point to CropView.points.
        MotionEvent e = MotionEvent.obtain(0, 0, action, x, y, 0);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    @Test
    public void tracedSquareIsCutOutWithoutCornerWedge() {
        Free_CROP_Activity a = start();
        a.findViewById(R.id.relative_free_crop).performClick();
        int w = a.bitmap.getWidth(), h = a.bitmap.getHeight();
        // Coordinates are in bitmap pixels, read after the activity has scaled the photo: left and
        // top sit a third of the way in, right and bottom 20 px from the border.
        float l = w / 3f, t = h / 3f, r = w - 20, b = h - 20;
        // Traced from the top-right corner round to the top-left one; the fill closes the outline.
        touch(a.cropView, MotionEvent.ACTION_DOWN, r, t);
        touch(a.cropView, MotionEvent.ACTION_MOVE, r, b);
        touch(a.cropView, MotionEvent.ACTION_MOVE, l, b);
        touch(a.cropView, MotionEvent.ACTION_MOVE, l, t);
        touch(a.cropView, MotionEvent.ACTION_UP, l, t);
        a.findViewById(R.id.btn_next).performClick();

        assertEquals(Erase_PHOTO_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        Bitmap out = AppHelper.originalBitmap;
        // The centre of the traced square must stay red, while the bottom-left (10, h - 10) and
        // top-right (w - 5, 5) lie outside and must be transparent.
        assertEquals(Color.RED, out.getPixel((int) (l + r) / 2, (int) (t + b) / 2));
        assertEquals(0, Color.alpha(out.getPixel(10, h - 10)));
        assertEquals(0, Color.alpha(out.getPixel(w - 5, 5)));
        // Inside the triangle between the corner (0,0) and the first and last traced points
        int wedge = Color.alpha(out.getPixel((int) (l + r) / 2, (int) (t * 0.7f)));
        // For a wide bitmap the edge from (0,0) to (r, t) crosses x = (l + r) / 2 near y = 2t/3,
        // so 0.7t lies inside that triangle; alpha below 40 means it stayed cut away.
        assertTrue("wedge alpha " + wedge, wedge < 40);
    }

    @Test
    public void resetClearsTraceAndNextWithoutTraceHandsOnWholeImage() {
        Free_CROP_Activity a = start();
        touch(a.cropView, MotionEvent.ACTION_DOWN, 20, 20);
        touch(a.cropView, MotionEvent.ACTION_MOVE, 120, 60);
        // One down and one move give exactly two points.
        assertEquals(2, CropView.points.size());
        a.findViewById(R.id.btn_reset).performClick();
        assertTrue(CropView.points.isEmpty());
        // After reset the container holds exactly one child.
        assertEquals(1, a.cropContainer.getChildCount());

        a.findViewById(R.id.btn_next).performClick();
        // With no trace, Next passes the activity's own bitmap object on unchanged and finishes.
        assertSame(a.bitmap, AppHelper.originalBitmap);
        assertTrue(a.isFinishing());
    }

    @Test
    public void rotateTurnsImageAndCropAreaFollows() {
        Free_CROP_Activity a = start();
        int w = a.bitmap.getWidth(), h = a.bitmap.getHeight();
        a.findViewById(R.id.btn_rotate).performClick();
        // The tall image turned on its side is scaled down to the screen's width.
        assertTrue(a.bitmap.getWidth() < a.displayWidth && a.bitmap.getWidth() > a.displayWidth - 5);
        // Turning swaps the sides, so the new height over width must match the old width over
        // height, 400 / 600 ≈ 0.667, within 0.02.
        assertEquals((float) w / h, (float) a.bitmap.getHeight() / a.bitmap.getWidth(), 0.02f);
        assertEquals(a.bitmap.getWidth(), a.cropContainer.getLayoutParams().width);
        assertEquals(a.bitmap.getHeight(), a.cropContainer.getLayoutParams().height);
        assertSame(a.bitmap, a.cropView.bitmap);
    }

    @Test
    public void tinyImageIsEnlargedAndNoImageGoesBack() {
        Free_CROP_Activity a = start(5, 5);
        // A 5 x 5 photo must be scaled up past half the display width.
        assertTrue(a.bitmap.getWidth() > a.displayWidth / 2);
        assertSame(a.bitmap, a.cropView.bitmap);

        AppHelper.selectedBitmap = null;
        // An activity built with no selected bitmap must finish and start Image_SELECT_Activity
        // instead.
        Free_CROP_Activity b = Robolectric.buildActivity(Free_CROP_Activity.class).setup().get();
        assertTrue(b.isFinishing());
        assertEquals(Image_SELECT_Activity.class.getName(),
                shadowOf(b).getNextStartedActivity().getComponent().getClassName());
    }
}
