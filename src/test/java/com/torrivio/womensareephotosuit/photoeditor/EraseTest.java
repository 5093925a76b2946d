/*
 * Robolectric tests of the erase screen, driven by synthetic finger strokes and button clicks.
 * start() puts a half-blue, half-green photo in the shared AppHelper.originalBitmap, launches the
 * activity and waits for its eraseView. Strokes go to that view, and the tests read alpha and
 * colour from eraseView.getBitmap(). The Next test also reads AppHelper.originalBitmap afterwards,
 * because it expects the erased result to be handed on there.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import app.util.AppHelper;
import app.view.EraseCanvasView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import testutil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EraseTest {

    /** A 300x300 image, blue on the left half and green on the right, on the erase screen. */
    private Erase_PHOTO_Activity start() throws Exception {
        // ARGB_8888 keeps an alpha channel, so erased pixels can be checked for alpha 0. The
        // left/right colour split lets the flip test tell a mirrored image from an unchanged one.
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.GREEN);
        Paint blue = new Paint();
        blue.setColor(Color.BLUE);
        new Canvas(photo).drawRect(0, 0, 150, 300, blue);
        AppHelper.originalBitmap = photo;
        Erase_PHOTO_Activity a = Robolectric.buildActivity(Erase_PHOTO_Activity.class).setup().get();
        // eraseView can still be null right after setup(), so the looper is idled until it
        // appears; the assert fails if it hasn't appeared within 5 s.
        assertTrue(TestSupport.idleUntil(() -> a.eraseView != null, 5000));
        return a;
    }

    /** A finger stroke across the whole image, fingerRow view pixels below the image's top. */
    private static void stroke(EraseCanvasView v, float fingerRow) {
        // v.left and v.top are where the image starts inside the view, so fingerRow counts rows
        // from the image's top edge rather than the view's.
        float y = v.top + fingerRow;
        // One MotionEvent is reused for the whole gesture, with its action and location changed in
        // place, and is recycled once the gesture ends.
        MotionEvent e = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, v.left, y, 0);
        v.dispatchTouchEvent(e);
        // Moves come every 10 view pixels from the image's left edge to its right edge inclusive,
        // so a 300-wide bitmap gets 31 moves.
        for (float x = v.left; x <= v.left + v.bitmap.getWidth(); x += 10) {
            e.setAction(MotionEvent.ACTION_MOVE);
            e.setLocation(x, y);
            v.dispatchTouchEvent(e);
        }
        e.setAction(MotionEvent.ACTION_UP);
        v.dispatchTouchEvent(e);
        e.recycle();
    }

    private static int alpha(Bitmap b, int x, int y) {
        return Color.alpha(b.getPixel(x, y));
    }

    @Test
    public void strokeClearsBandUnderRaisedBrushThenNextHandsItOn() throws Exception {
        Erase_PHOTO_Activity a = start();
        // Brush radius 20 and offset 15 set the expectations below: with the finger 30 rows under
        // mid, the cleared band should sit on row mid, above the finger.
        a.radiusSeekBar.setProgress(20);
        a.offsetSeekBar.setProgress(15);
        int mid = a.eraseView.bitmap.getHeight() / 2;
        stroke(a.eraseView, mid + 30);

        Bitmap erased = a.eraseView.getBitmap();
        // Every 25th column along row mid must be fully transparent, which shows that the stroke
        // spanned the whole width.
        for (int x = 0; x < erased.getWidth(); x += 25) {
            assertEquals(0, alpha(erased, x, mid));
        }
        // The finger's own row stays opaque blue, and 15 rows above mid stays green. Together
        // these show the brush acted above the finger and its band is narrower than those
        // distances.
        assertEquals(Color.BLUE, erased.getPixel(20, mid + 30));
        assertEquals(Color.GREEN, erased.getPixel(erased.getWidth() - 20, mid - 15));

        // Next must start the frame screen and write the erased image back into
        // AppHelper.originalBitmap, where the band is transparent and the finger row is still
        // opaque.
        a.findViewById(R.id.btn_next).performClick();
        assertEquals(Select_FRAME_Activity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, alpha(AppHelper.originalBitmap, 40, mid));
        assertEquals(255, alpha(AppHelper.originalBitmap, 40, mid + 30));
    }

    @Test
    public void undoRedoAndResetWalkThroughTheStrokes() throws Exception {
        Erase_PHOTO_Activity a = start();
        int mid = a.eraseView.bitmap.getHeight() / 2;
        stroke(a.eraseView, mid - 60);
        stroke(a.eraseView, mid + 60);
        // Undo removes only the newer stroke (mid + 60), so the older one at mid - 60 stays
        // cleared.
        a.findViewById(R.id.btn_undo).performClick();
        Bitmap b = a.eraseView.getBitmap();
        assertEquals(0, alpha(b, 40, mid - 60));
        assertEquals(255, alpha(b, 40, mid + 60));
        a.findViewById(R.id.btn_redo).performClick();
        assertEquals(0, alpha(a.eraseView.getBitmap(), 40, mid + 60));
        // Reset brings back the fully opaque image and must leave both undo and redo empty.
        a.findViewById(R.id.btn_reset).performClick();
        b = a.eraseView.getBitmap();
        assertEquals(255, alpha(b, 40, mid - 60));
        assertEquals(255, alpha(b, 40, mid + 60));
        assertFalse(a.eraseView.canUndo() || a.eraseView.canRedo());
    }

    @Test
    public void flipMirrorsTheErasedImageAndStartsAFreshHistory() throws Exception {
        Erase_PHOTO_Activity a = start();
        EraseCanvasView before = a.eraseView;
        int mid = before.bitmap.getHeight() / 2;
        stroke(before, mid);
        a.findViewById(R.id.btn_flip).performClick();
        // Flip swaps in a new EraseCanvasView instance, so the wait compares references rather
        // than checking for null.
        assertTrue(TestSupport.idleUntil(() -> a.eraseView != before, 5000));

        Bitmap b = a.eraseView.getBitmap();
        // After mirroring, green is at the left and blue at the right. The erased row survives
        // because the stroke spanned the full width, and the new view has no undo history.
        assertEquals(Color.GREEN, b.getPixel(10, 10));
        assertEquals(Color.BLUE, b.getPixel(b.getWidth() - 10, 10));
        assertEquals(0, alpha(b, 40, mid));
        assertFalse(a.eraseView.canUndo());
    }
}
