/*
 * Robolectric tests of the edit screen's filter thumbnails and its brightness, contrast and
 * saturation sliders, plus a direct CurveFilter check. Before each test a flat-colour photo is
 * placed in AppHelper.previewBitmap, both static selection indices are reset to -1, the activity
 * opens, the filter button is clicked, and the test waits for the list adapter. Because the photo
 * is one uniform colour, reading pixel (5, 5) from any shown image gives an exact colour to
 * compare against worked channel values.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ThumbnailAdapter;
import app.util.AppHelper;
import geometry.CurvePoint;
import image.curve.CurveFilter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import testutil.TestSupport;

@RunWith(RobolectricTestRunner.class)
public class FilterTest {

    /**
     * This mid-range colour leaves room for shifts of ±60 and a contrast factor of 2 without any
     * channel reaching 0 or 255, so results can be compared exactly.
     */
    private static final int PHOTO = Color.rgb(150, 120, 90);
    private Image_EDIT_Activity activity;

    @Before
    public void openFilterPanel() throws Exception {
        Bitmap photo = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(PHOTO);
        AppHelper.previewBitmap = photo;
        // The chained assignment clears both static selections, so no earlier test's choice
        // carries over.
        AppHelper.selectedIndex = ThumbnailAdapter.selectedPosition = -1;
        activity = Robolectric.buildActivity(Image_EDIT_Activity.class).setup().get();
        activity.filterButton.performClick();
        assertTrue(TestSupport.idleUntil(() -> activity.filterList.getAdapter() != null, 5000));
    }

    /**
     * This assumes the view holds a BitmapDrawable; any other drawable throws ClassCastException.
     */
    private static int shown(ImageView view) {
        return ((BitmapDrawable) view.getDrawable()).getBitmap().getPixel(5, 5);
    }

    private ImageView thumb(int position) throws InterruptedException {
        RecyclerView list = activity.filterList;
        // RecyclerView creates holders only on layout, so the loop idles until the holder exists.
        // The wait's result is ignored, so a holder that never appears surfaces as a
        // NullPointerException on the next line.
        TestSupport.idleUntil(() -> list.findViewHolderForAdapterPosition(position) != null, 5000);
        return ((ThumbnailAdapter.ThumbnailViewHolder) list.findViewHolderForAdapterPosition(position)).thumbImage;
    }

    @Test
    public void panelListsThumbnailsAndTapShowsFilteredPhoto() throws Exception {
        assertEquals(View.VISIBLE, activity.filterContainer.getVisibility());
        assertTrue(activity.filterList.getAdapter().getItemCount() >= 5);
        // Thumbnail 0 shows the unfiltered photo; thumbnail 1 must differ from it.
        assertEquals(PHOTO, shown(thumb(0)));
        assertNotEquals(PHOTO, shown(thumb(1)));

        thumb(1).performClick();
        Bitmap filtered = ((BitmapDrawable) activity.mainImage.getDrawable()).getBitmap();
        // Tapping a filter shows a 640x640 result even though the source is 300x300.
        assertEquals(640, filtered.getWidth());
        assertEquals(640, filtered.getHeight());
        assertEquals(shown(thumb(1)), filtered.getPixel(5, 5));
        assertEquals(1, AppHelper.selectedIndex);
        assertEquals(View.VISIBLE, Image_EDIT_Activity.filterLayout.getVisibility());

        thumb(0).performClick();
        assertEquals(PHOTO, shown(activity.mainImage));
        // Tapping thumbnail 0 restores the photo, and filterLayout may hide only after pending
        // work runs, hence the wait before asserting GONE.
        TestSupport.idleUntil(() -> Image_EDIT_Activity.filterLayout.getVisibility() == View.GONE, 2000);
        assertEquals(View.GONE, Image_EDIT_Activity.filterLayout.getVisibility());
    }

    @Test
    public void slidersChangeThePictureAndAreNeutralAtTheirRest() {
        // Brightness 100 is neutral, and each step away adds or subtracts one level per channel.
        // 160 gives (150+60, 120+60, 90+60) = (210, 180, 150); 40 gives (90, 60, 30).
        activity.brightnessSeekBar.setProgress(160);
        int c = shown(activity.mainImage);
        assertEquals(Color.rgb(210, 180, 150), c);
        activity.brightnessSeekBar.setProgress(40);
        assertEquals(Color.rgb(90, 60, 30), shown(activity.mainImage));
        activity.brightnessSeekBar.setProgress(100);
        assertEquals(PHOTO, shown(activity.mainImage));

        // contrast 10 is a factor of 2 around mid-grey
        activity.contrastSeekBar.setProgress(10);
        c = shown(activity.mainImage);
        // Each channel becomes (c - 128) * 2 + 128: 150 → 172, 120 → 112, 90 → 52.
        assertEquals(Color.rgb(172, 112, 52), c);
        activity.contrastSeekBar.setProgress(0);
        assertEquals(PHOTO, shown(activity.mainImage));

        // Saturation 10 is neutral. 30 pushes red above 150 and blue below 90, and 0 gives equal
        // channels (grey).
        activity.saturationSeekBar.setProgress(30);
        c = shown(activity.mainImage);
        assertTrue(Color.red(c) > 150 && Color.blue(c) < 90);
        activity.saturationSeekBar.setProgress(0);
        c = shown(activity.mainImage);
        assertTrue(Color.red(c) == Color.green(c) && Color.green(c) == Color.blue(c));
        activity.saturationSeekBar.setProgress(10);
        assertEquals(PHOTO, shown(activity.mainImage));

        // a released brightness stays when contrast moves next: contrast 2, then +50, as on release
        activity.brightnessSeekBar.setProgress(150);
        // Releasing the brightness bar commits its +50, so the contrast drag that follows includes
        // it.
        activity.onStopTrackingTouch(activity.brightnessSeekBar);
        activity.contrastSeekBar.setProgress(10);
        // Contrast gives (172, 112, 52), and the committed +50 gives (222, 162, 102).
        assertEquals(Color.rgb(222, 162, 102), shown(activity.mainImage));
    }

    @Test
    public void releasingRebuildsTheBaseFromContrastAndSaturation() {
        activity.contrastSeekBar.setProgress(10);
        activity.saturationSeekBar.setProgress(0);
        activity.onStopTrackingTouch(activity.saturationSeekBar);
        // The grey level 123 fits luma weights on the contrast result: 0.299·172 + 0.587·112 +
        // 0.114·52 ≈ 51.4 + 65.7 + 5.9 ≈ 123.
        int c = activity.baseBitmap.getPixel(5, 5);
        // contrast 2 first (172,112,52), then greyed
        assertEquals(Color.rgb(123, 123, 123), c);
        // Rebuilding the base does not select a filter thumbnail.
        assertEquals(-1, AppHelper.selectedIndex);
        // later drags start from the new base
        activity.brightnessSeekBar.setProgress(110);
        // Brightness 110 adds 10 to the rebuilt base, 123 → 133, rather than to the original
        // photo.
        assertEquals(Color.rgb(133, 133, 133), shown(activity.mainImage));
    }

    @Test
    public void toneCurveLiftsMidTonesWhateverThePointOrder() {
        Bitmap levels = Bitmap.createBitmap(3, 1, Bitmap.Config.ARGB_8888);
        levels.setPixel(0, 0, Color.rgb(0, 0, 0));
        levels.setPixel(1, 0, Color.rgb(128, 64, 192));
        levels.setPixel(2, 0, Color.rgb(255, 255, 255));
        // The points are listed from high to low input. Only the first curve is given, and the
        // checks expect it to reach every channel. Red 128 lands exactly on the (128, 200) point;
        // green 64 must fall between 0 and 200, and blue 192 between 200 and 255. Black and white
        // stay fixed.
        CurvePoint[] points = {new CurvePoint(255, 255), new CurvePoint(128, 200), new CurvePoint(0, 0)};
        Bitmap out = new CurveFilter(points, null, null, null).apply(levels);

        assertEquals(Color.BLACK, out.getPixel(0, 0));
        assertEquals(Color.WHITE, out.getPixel(2, 0));
        int mid = out.getPixel(1, 0);
        assertEquals(200, Color.red(mid));
        assertTrue(Color.green(mid) > 64 && Color.green(mid) < 200);
        assertTrue(Color.blue(mid) > 200 && Color.blue(mid) < 255);
    }
}
