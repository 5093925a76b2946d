/*
 * Robolectric tests for Image_EDIT_Activity's overlays, stickers, text and save. start() seeds a
 * 600 x 600 grey preview bitmap. It also clears the static sticker list and current sticker, which
 * would otherwise carry over from one test to the next. Helpers wait for RecyclerView rows to
 * exist, dispatch single touches, and map a sticker's origin through its matrix to find its
 * on-screen corner. The tests compare pixels of the shown or saved bitmap with values computed
 * from the inputs.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.main.sticker.StickerView;
import app.util.AppHelper;

import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import testutil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private Image_EDIT_Activity start() {
        Bitmap photo = Bitmap.createBitmap(600, 600, Bitmap.Config.ARGB_8888);
        // Every channel is 60, so each blend result can be checked against a known value.
        photo.eraseColor(Color.rgb(60, 60, 60));
        AppHelper.previewBitmap = photo;
        Image_EDIT_Activity.stickerViews.clear();
        Image_EDIT_Activity.currentSticker = null;
        return Robolectric.buildActivity(Image_EDIT_Activity.class).setup().get();
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static View row(RecyclerView list, int position) throws InterruptedException {
        // Rows exist only after the list has laid out, so this waits, with a limit of 5000, until
        // the holder at this position is present before taking its item view.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static void click(RecyclerView list, int position) throws InterruptedException {
        row(list, position).performClick();
    }

    private static boolean touch(View view, int action, float x, float y) {
        long now = SystemClock.uptimeMillis();
        MotionEvent event = MotionEvent.obtain(now, now, action, x, y, 0);
        // The return value tells whether the view took the event; the delete-handle check relies
        // on it.
        boolean taken = view.dispatchTouchEvent(event);
        event.recycle();
        return taken;
    }

    private static float[] corner(StickerView sticker) {
        float[] p = {0, 0};
        // Mapping (0, 0) through the sticker's matrix gives where its top-left corner now is on
        // screen, so a move shows up as a shift of this point.
        sticker.matrix.mapPoints(p);
        return p;
    }

    @Test
    public void overlayBlendsWithTheChosenMode() throws Exception {
        Image_EDIT_Activity activity = start();
        // Type 1 is the mode the later comment calls screening; red above 60 means the overlay
        // lightened the grey photo.
        click(activity.overlayTypeList, 1);
        click(activity.overlayList, 1);
        Bitmap shown = ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        assertTrue(Color.red(shown.getPixel(300, 300)) > 60);

        // DARKEN (third label) keeps the darker of photo and overlay.
        click(activity.overlayTypeList, 2);
        shown = ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        // Photo pixel (300, 300) is compared with overlay pixel (150, 150), a scale of 2 for the
        // 600 px photo, in line with 1.5 for 450 px below; a tolerance of 3 absorbs rounding.
        int overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ol11).getPixel(150, 150);
        assertEquals(Math.min(60, Color.green(overlay)), Color.green(shown.getPixel(300, 300)), 3);

        // On a 450 px photo the overlay is scaled by 1.5 and screens the far corner too.
        AppHelper.previewBitmap = Bitmap.createBitmap(450, 450, Bitmap.Config.ARGB_8888);
        AppHelper.previewBitmap.eraseColor(Color.rgb(60, 60, 60));
        // Clicking the mode again renders from the replaced preview bitmap; (440, 440) lies in the
        // far corner of the 450 px photo.
        click(activity.overlayTypeList, 1);
        shown = ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        assertTrue(Color.red(shown.getPixel(440, 440)) > 60);
    }

    @Test
    public void downloadedStickerMovesSwitchesEditAndDeletes() throws Exception {
        TestSupport.startContentServer();
        Image_EDIT_Activity activity = start();
        // stickerUrls is filled from the content server in the background, so the test waits up to
        // 10000 for it.
        assertTrue(TestSupport.idleUntil(() -> !activity.stickerUrls.isEmpty(), 10000));
        activity.stickerButton.performClick();
        row(activity.stickerList, 0).findViewById(R.id.img_thumb).performClick();
        // The download runs off the UI thread; the sticker arrives afterwards.
        assertEquals(0, Image_EDIT_Activity.stickerLayout.getChildCount());
        assertTrue(TestSupport.idleUntil(() -> Image_EDIT_Activity.stickerLayout.getChildCount() == 1, 10000));
        StickerView first = (StickerView) Image_EDIT_Activity.stickerViews.get(0);
        // A newly added sticker is the one in edit.
        assertTrue(first.inEdit);

        // One finger drags it left.
        float[] p = corner(first);
        View layout = Image_EDIT_Activity.stickerLayout;
        touch(layout, MotionEvent.ACTION_DOWN, p[0] + 10, p[1] + 10);
        touch(layout, MotionEvent.ACTION_MOVE, p[0] - 40, p[1] + 10);
        touch(layout, MotionEvent.ACTION_UP, p[0] - 40, p[1] + 10);
        // The finger goes from p + 10 to p - 40, a shift of -50 in x, so the corner must end at
        // p[0] - 50.
        assertEquals(p[0] - 50, corner(first)[0], 0.5f);

        // A second sticker takes the edit; a touch outside it reaches the first one.
        Image_EDIT_Activity.addSticker(first.bitmap);
        idle();
        StickerView second = (StickerView) Image_EDIT_Activity.stickerViews.get(1);
        // Adding the second sticker takes the edit away from the first.
        assertFalse(first.inEdit);
        float[] q = corner(first);
        // A touch 5 px right of and 40 px below the first sticker's corner hands the edit back to
        // the first sticker.
        touch(layout, MotionEvent.ACTION_DOWN, q[0] + 5, q[1] + 40);
        touch(layout, MotionEvent.ACTION_UP, q[0] + 5, q[1] + 40);
        assertTrue(first.inEdit);
        assertFalse(second.inEdit);
        // The selected sticker moves to the end of stickerViews, here index 1.
        assertSame(first, Image_EDIT_Activity.stickerViews.get(1));

        // Its delete handle removes it.
        assertTrue(touch(layout, MotionEvent.ACTION_DOWN, q[0], q[1]));
        touch(layout, MotionEvent.ACTION_UP, q[0], q[1]);
        assertEquals(1, Image_EDIT_Activity.stickerViews.size());
        // Only the second sticker remains, as the layout's first child.
        assertSame(second, Image_EDIT_Activity.stickerLayout.getChildAt(0));
    }

    /** Types text in the text dialog and presses OK; returns the text the dialog opened with. */
    private String typeText(Image_EDIT_Activity activity, String text) {
        activity.textButton.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText editText = dialog.findViewById(R.id.editText);
        // The text already in the field is read before it is replaced, so the caller can check
        // what the dialog opened with.
        String last = editText.getText().toString();
        editText.setText(text);
        dialog.findViewById(R.id.btn_ok).performClick();
        idle();
        return last;
    }

    @Test
    public void textDoneAddsStickerAndBlankTextShowsToast() throws Exception {
        Image_EDIT_Activity activity = start();
        typeText(activity, "Hello");
        assertEquals(View.VISIBLE, activity.addTextLayout.getVisibility());
        assertEquals("Hello", activity.textView.getText().toString());
        android.graphics.Typeface before = activity.textView.getTypeface();
        // Picking the second font must put a different Typeface object on the preview text.
        click(activity.fontList, 1);
        assertNotSame(before, activity.textView.getTypeface());
        activity.doneText.performClick();
        assertEquals(1, Image_EDIT_Activity.stickerViews.size());
        // Done turns the text into a sticker whose bitmap is taller than 20 px.
        assertTrue(((StickerView) Image_EDIT_Activity.stickerViews.get(0)).bitmap.getHeight() > 20);

        // The dialog opens with the last text; blanks become no text, and Done refuses it.
        assertEquals("Hello", typeText(activity, "   "));
        activity.doneText.performClick();
        // Blank text is refused with this toast, and no sticker is added.
        assertEquals("Please Enter Text", ShadowToast.getTextOfLatestToast());
        assertEquals(1, Image_EDIT_Activity.stickerViews.size());
    }

    @Test
    public void saveWritesPictureWithoutFrameAndOpensSaveShare() throws Exception {
        Image_EDIT_Activity activity = start();
        Bitmap blue = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        blue.eraseColor(Color.BLUE);
        Image_EDIT_Activity.addSticker(blue);
        idle();
        // The corner is read before saving, so the pixel checks below know where the sticker was
        // drawn.
        float[] p = corner(Image_EDIT_Activity.currentSticker);

        activity.saveButton.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(Save_SHARE_Activity.class.getName(), next.getComponent().getClassName());
        String path = next.getStringExtra("imageSaveLocation");
        String dir = Environment.getExternalStorageDirectory() + "/" + activity.getString(R.string.app_name) + "/";
        // Pattern.quote makes the directory match literally, whatever characters it holds; the
        // name must be IMG_, digits, then .jpg.
        assertTrue(path.matches(Pattern.quote(dir) + "IMG_\\d+\\.jpg"));
        Bitmap saved = BitmapFactory.decodeFile(path);
        // The saved picture has mainLayout's width and height.
        assertEquals(Image_EDIT_Activity.mainLayout.getWidth(), saved.getWidth());
        assertEquals(Image_EDIT_Activity.mainLayout.getHeight(), saved.getHeight());
        // The sticker is drawn, but not the red delete handle at its corner.
        int inside = saved.getPixel((int) p[0] + 20, (int) p[1] + 20);
        assertTrue(Color.blue(inside) > 200 && Color.red(inside) < 50);
        // Just outside the corner the pixel must not be strongly red, which rules out the handle
        // being saved.
        assertTrue(Color.red(saved.getPixel((int) p[0] - 3, (int) p[1] - 3)) < 120);
        // Saving also finishes the editor.
        assertTrue(activity.isFinishing());
    }
}
