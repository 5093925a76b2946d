/*
 * Robolectric tests of the screen that stacks a background, the face image and a frame, and of the
 * square crop that feeds it. setUp starts TestSupport's content server, which the frame and
 * background lists load from. It also puts a 100x100 blue face in AppHelper.originalBitmap and
 * clears the shared background and movement flags. openLoaded() waits until the first frame and
 * first background are visible. The drag and tap helpers send raw touch events to mainLayout, and
 * shift() reads the translation each ImageView ended up with.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import app.util.AppHelper;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import testutil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FrameTest {
    // Corner colours of the placeholder PNGs in stubs/content (first two frames, first background).
    static final int FRAME1 = 0xFFC2185B, FRAME2 = 0xFFFFB300, BG1 = 0xFF80CBC4, FACE = 0xFF0000FF;

    @Before
    public void setUp() throws Exception {
        // The server has to be running before any activity starts, because the lists fill from it
        // on launch.
        TestSupport.startContentServer();
        AppHelper.originalBitmap = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        AppHelper.originalBitmap.eraseColor(FACE);
        AppHelper.backgroundBitmap = null;
        // The moved flags outlive an activity (the drag test sees positions survive a reopen), so
        // they are cleared to start each test unshifted.
        AppHelper.backgroundCropped = AppHelper.frameMoved = AppHelper.faceMoved = false;
    }

    /**
     * This returns 0 while no bitmap is shown yet, so polling can start before images arrive. The
     * expected colours all have alpha FF, so 0 never matches them.
     */
    static int pixel(ImageView view, int x, int y) {
        return view.getDrawable() instanceof BitmapDrawable
                ? ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(x, y) : 0;
    }

    static Select_FRAME_Activity openLoaded() throws Exception {
        Select_FRAME_Activity a = Robolectric.buildActivity(Select_FRAME_Activity.class).setup().get();
        // The 10 s timeout covers loading both images from the content server.
        assertTrue(TestSupport.idleUntil(() -> pixel(a.frameImage, 5, 5) == FRAME1
                && pixel(a.backgroundImage, 5, 5) == BG1, 10000));
        return a;
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        // The single MOVE delivers the whole displacement at once, so a drag from (100, 100) to
        // (130, 150) should shift by exactly (30, 50).
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }

    static void tap(View v) {
        // DOWN and UP at the same point, with no MOVE in between; a tap like this must not reset
        // an earlier shift.
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 100, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
    }

    static float[] shift(ImageView v) {
        float[] m = new float[9];
        v.getImageMatrix().getValues(m);
        // MTRANS_X and MTRANS_Y of the image matrix are the horizontal and vertical translation.
        return new float[]{m[Matrix.MTRANS_X], m[Matrix.MTRANS_Y]};
    }

    @Test
    public void listsFillFromServerAndFirstFrameAndBackgroundShow() throws Exception {
        Select_FRAME_Activity a = openLoaded();
        assertEquals(3, a.framePaths.size());
        assertEquals(3, a.bgPaths.size());
        assertSame(AppHelper.originalBitmap, ((BitmapDrawable) a.faceImage.getDrawable()).getBitmap());
        Bitmap frame = ((BitmapDrawable) a.frameImage.getDrawable()).getBitmap();
        // The frame's centre has alpha 0 (the top byte via >>>), so the face shows through it.
        assertEquals(0, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2) >>> 24);
        // Opening the background list must show the third item's image and hide its progress bar
        // once loading finishes.
        a.backgroundIcon.performClick();
        assertTrue(TestSupport.idleUntil(() -> a.bgRecycler.getChildCount() == 3
                && ((ImageView) a.bgRecycler.getChildAt(2).findViewById(R.id.img)).getDrawable() != null, 10000));
        assertEquals(View.VISIBLE, a.bgRecycler.getChildAt(2).findViewById(R.id.img).getVisibility());
        assertEquals(View.GONE, a.bgRecycler.getChildAt(2).findViewById(R.id.progress_bar).getVisibility());
    }

    @Test
    public void tapOnFrameShowsItOnlineAndToastsOffline() throws Exception {
        Select_FRAME_Activity a = openLoaded();
        a.framesRecycler.getChildAt(1).performClick();
        assertTrue(TestSupport.idleUntil(() -> pixel(a.frameImage, 5, 5) == FRAME2, 10000));
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the next frame tap only shows a toast and the frame stays
        // FRAME2.
        shadowOf(cm).setActiveNetworkInfo(null);
        a.framesRecycler.getChildAt(0).performClick();
        // The condition never holds, so this just lets pending work run for the 300 ms limit.
        TestSupport.idleUntil(() -> false, 300);
        assertEquals("Please Check Internet Connection..", ShadowToast.getTextOfLatestToast());
        assertEquals(FRAME2, pixel(a.frameImage, 5, 5));
    }

    @Test
    public void noNetworkShowsDialogThatOkCloses() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is removed before launch, so the activity meets no connection at startup and
        // should show the dialog.
        shadowOf(cm).setActiveNetworkInfo(null);
        Robolectric.buildActivity(Select_FRAME_Activity.class).setup();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertEquals("No Internet Connection", shadowOf(dialog).getTitle().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        TestSupport.idleUntil(() -> !dialog.isShowing(), 1000);
        assertFalse(dialog.isShowing());
    }

    @Test
    public void dragMovesOnlyTheViewOfTheChosenTab() throws Exception {
        Select_FRAME_Activity a = openLoaded();
        // The frame tab is the default target, so this drag moves only the frame, by (30, 50).
        drag(a.mainLayout, 100, 100, 130, 150);
        assertEquals(30f, shift(a.frameImage)[0], 0.01f);
        assertEquals(50f, shift(a.frameImage)[1], 0.01f);
        assertEquals(0f, shift(a.faceImage)[0], 0.01f);
        a.faceTab.performClick();
        // With the face tab chosen, a drag by (-20, -10) moves the face and leaves the frame at
        // its earlier shift.
        drag(a.mainLayout, 100, 100, 80, 90);
        assertEquals(-20f, shift(a.faceImage)[0], 0.01f);
        assertEquals(-10f, shift(a.faceImage)[1], 0.01f);
        assertEquals(30f, shift(a.frameImage)[0], 0.01f);

        // Reopened, both keep their places, also when tapped without a drag.
        Select_FRAME_Activity b = openLoaded();
        // b is a fresh activity instance; its frame and face offsets come from the shared state
        // set by the drags above.
        tap(b.mainLayout);
        assertEquals(50f, shift(b.frameImage)[1], 0.01f);
        b.faceTab.performClick();
        tap(b.mainLayout);
        assertEquals(-20f, shift(b.faceImage)[0], 0.01f);
        assertEquals(50f, shift(b.frameImage)[1], 0.01f);
    }

    @Test
    public void pickedImageWithoutARowLeavesTheScreenAsItWas() {
        Select_FRAME_Activity a = Robolectric.buildActivity(Select_FRAME_Activity.class).setup().get();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        // The cursor has a DATA column but no rows, so the picked URI resolves to no file path.
        // With request code 1 and RESULT_OK the activity must keep running.
        RoboCursor noRows = new RoboCursor();
        noRows.setColumnNames(Arrays.asList(MediaStore.Images.Media.DATA));
        shadowOf(a.getContentResolver()).setCursor(picked, noRows);
        a.onActivityResult(1, Activity.RESULT_OK, new Intent().setData(picked));
        assertFalse(a.isFinishing());
    }

    @Test
    public void squareCropHandsBackA9by16Background() throws Exception {
        AppHelper.backgroundBitmap = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        AppHelper.backgroundBitmap.eraseColor(0xFF00FF00);
        Square_CROP_Activity crop = Robolectric.buildActivity(Square_CROP_Activity.class).setup().get();
        crop.findViewById(R.id.ic_next).performClick();
        Bitmap cropped = AppHelper.backgroundBitmap;
        // The 9:16 check allows a difference of 16 to absorb rounding; for example, 225x400 gives
        // 3600 on both sides.
        assertEquals(cropped.getWidth() * 16, cropped.getHeight() * 9, 16);
        assertTrue(AppHelper.backgroundCropped && crop.isFinishing());
        Intent next = shadowOf(crop).getNextStartedActivity();
        assertEquals(Select_FRAME_Activity.class.getName(), next.getComponent().getClassName());
        // Launching with the crop's own intent must show that exact cropped bitmap object, and the
        // backgroundCropped flag is cleared once it has been used.
        Select_FRAME_Activity a = Robolectric.buildActivity(Select_FRAME_Activity.class, next).setup().get();
        assertTrue(TestSupport.idleUntil(() -> a.backgroundImage.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) a.backgroundImage.getDrawable()).getBitmap() == cropped, 10000));
        assertFalse(AppHelper.backgroundCropped);
    }

    @Test
    public void nextHandsTheComposedPictureToTheEditor() throws Exception {
        Select_FRAME_Activity a = openLoaded();
        // Next flattens the layers into AppHelper.previewBitmap at mainLayout's width. The frame
        // colour is at (3, 3), the face inside its 100x100 area at (60, 60), and the background
        // near the bottom-right corner.
        a.nextIcon.performClick();
        Bitmap p = AppHelper.previewBitmap;
        assertEquals(a.mainLayout.getWidth(), p.getWidth());
        assertEquals(FRAME1, p.getPixel(3, 3));
        assertEquals(FACE, p.getPixel(60, 60));
        assertEquals(BG1, p.getPixel(p.getWidth() - 60, p.getHeight() - 60));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(Image_EDIT_Activity.class.getName(), next.getComponent().getClassName());
    }
}
