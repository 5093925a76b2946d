/*
 * Robolectric tests of the home picker, the list of saved creations and the share screen.
 * writeJpeg writes solid red JPEG files that the tests pass in as picked photos and saved
 * creations. ShadowActivity records each started intent, so the tests can check where navigation
 * goes and can feed pick results back to the activity. AppHelper.selectedBitmap is shared static
 * state, so the pick test sets it to null first.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import app.util.AppHelper;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    static File writeJpeg(File file, int width, int height) throws Exception {
        // This creates missing parent folders, such as the creations folder under external
        // storage, before writing the file.
        file.getParentFile().mkdirs();
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        FileOutputStream out = new FileOutputStream(file);
        // JPEG at quality 90 is lossy, so colour checks on decoded pixels use ranges instead of
        // exact values.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return file;
    }

    @Test
    public void pickedPhotoGoesToFreeCropAndCancelStartsNothing() throws Exception {
        AppHelper.selectedBitmap = null;
        Image_SELECT_Activity home = Robolectric.buildActivity(Image_SELECT_Activity.class).setup().get();
        ShadowActivity shadow = shadowOf(home);
        home.findViewById(R.id.ic_photo).performClick();
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());

        // receiveResult replays an answer to the recorded pick intent. A cancel must start nothing
        // and leave selectedBitmap null.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertNull(shadow.getNextStartedActivity());
        assertNull(AppHelper.selectedBitmap);

        File photo = writeJpeg(new File(home.getCacheDir(), "picked.jpg"), 600, 400);
        // A file URI with RESULT_OK must decode the full 600x400 photo into selectedBitmap and
        // open the free crop screen.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        assertEquals(Free_CROP_Activity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
        assertEquals(600, AppHelper.selectedBitmap.getWidth());
        assertEquals(400, AppHelper.selectedBitmap.getHeight());
        int pixel = AppHelper.selectedBitmap.getPixel(300, 200);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
    }

    @Test
    public void tabsAndPagesFollowEachOther() {
        Image_SELECT_Activity home = Robolectric.buildActivity(Image_SELECT_Activity.class).setup().get();
        assertEquals(2, home.tabLayout.getTabCount());
        // Tabs and pages are expected to stay in step in both directions: moving the pager selects
        // the tab, and selecting a tab moves the pager.
        home.viewPager.setCurrentItem(1);
        assertEquals(1, home.tabLayout.getSelectedTabPosition());
        home.tabLayout.getTabAt(0).select();
        assertEquals(0, home.viewPager.getCurrentItem());

        home.findViewById(R.id.ic_creation).performClick();
        assertEquals(MyCreation_Activity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void myCreationListsNewestFirstAndOpensSaveShare() throws Exception {
        // The creations folder is named after the app_name string under external storage, which is
        // where the creations screen reads from.
        File folder = new File(Environment.getExternalStorageDirectory(), RuntimeEnvironment.getApplication().getString(R.string.app_name));
        File older = writeJpeg(new File(folder, "IMG_2.jpg"), 60, 40);
        File newer = writeJpeg(new File(folder, "IMG_1.jpg"), 60, 40);
        // The names are in the opposite order to the timestamps, so the newest-first check can
        // only pass if the list is sorted by modification time.
        older.setLastModified(1000000000000L);
        newer.setLastModified(2000000000000L);

        MyCreation_Activity creation = Robolectric.buildActivity(MyCreation_Activity.class).setup().get();
        assertEquals(2, creation.imagePaths.size());
        assertEquals(newer.getAbsolutePath(), creation.imagePaths.get(0));
        // Idling the main looper lets the RecyclerView lay out, so position 0 has a view holder.
        shadowOf(Looper.getMainLooper()).idle();
        creation.creationList.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.img_thumb).performClick();
        Intent open = shadowOf(creation).getNextStartedActivity();
        assertEquals(Save_SHARE_Activity.class.getName(), open.getComponent().getClassName());
        // The extra key imageSaveLocation carries the chosen file's absolute path to the
        // save/share screen.
        assertEquals(newer.getAbsolutePath(), open.getStringExtra("imageSaveLocation"));

        creation.findViewById(R.id.ic_back).performClick();
        assertTrue(creation.isFinishing());
    }

    @Test
    public void shareSendsTheJpegAndBackCloses() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File photo = writeJpeg(new File(context.getCacheDir(), "IMG_5.jpg"), 60, 40);
        Intent start = new Intent(context, Save_SHARE_Activity.class).putExtra("imageSaveLocation", photo.getAbsolutePath());
        Save_SHARE_Activity share = Robolectric.buildActivity(Save_SHARE_Activity.class, start).setup().get();
        assertEquals(60, ((BitmapDrawable) share.savedImage.getDrawable()).getBitmap().getWidth());

        share.findViewById(R.id.ic_share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps an ACTION_SEND intent with type image/jpeg, whose stream is the file
        // URI of the shown image.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        assertEquals(Uri.fromFile(photo), send.getParcelableExtra(Intent.EXTRA_STREAM));

        share.findViewById(R.id.ic_back).performClick();
        assertTrue(share.isFinishing());
    }
}
