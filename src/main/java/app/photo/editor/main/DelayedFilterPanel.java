/*
 * Scales the source photo once to a small square and runs each filter from makeFilters over its
 * own copy of that square. Each result is wrapped with its filter in a ThumbnailItem, and the
 * items are handed to a ThumbnailAdapter before the panel expands. The order of makeFilters is the
 * order of the thumbnails.
 */
package app.photo.editor.main;

import android.graphics.Bitmap;

import app.adapter.ThumbnailAdapter;
import app.util.AppHelper;
import geometry.CurvePoint;
import image.curve.CurveFilter;
import image.curve.BrightnessFilter;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.ArrayList;
import java.util.List;

/**
 * Posted by the editor's filter button: makes a thumbnail of the editor's photo for each filter,
 * puts them in the filter list with the editor as the tap callback, and opens the filter panel.
 */
public class DelayedFilterPanel implements Runnable {

    public static final int THUMB_SIZE = 150;

    public final Image_EDIT_Activity activity;

    public DelayedFilterPanel(Image_EDIT_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The photo is squeezed to 150 by 150 whatever its proportions, and false turns bilinear
        // filtering off while scaling.
        Bitmap thumb = Bitmap.createScaledBitmap(Image_EDIT_Activity.getSourceBitmap(activity), THUMB_SIZE, THUMB_SIZE, false);

        List<ThumbnailItem> items = new ArrayList<>();
        // Item 0 has no sub-filters, so it shows the photo as it is.
        for (Filter filter : makeFilters()) {
            ThumbnailItem item = new ThumbnailItem();
            item.filter = filter;
            // Each filter gets a fresh mutable copy, so every thumbnail starts from the unfiltered
            // square, not from the previous filter's output.
            item.image = filter.processFilter(thumb.copy(Bitmap.Config.ARGB_8888, true));
            items.add(item);
        }

        // The adapter is set before the panel is expanded, so the panel opens already filled.
        Image_EDIT_Activity.getFilterList(activity).setAdapter(new ThumbnailAdapter(activity, items, activity));
        AppHelper.expandView(activity.filterContainer);
    }

    private static List<Filter> makeFilters() {
        List<Filter> filters = new ArrayList<>();
        filters.add(new Filter());

        Filter bright = new Filter();
        bright.addSubFilter(new BrightnessFilter(40));
        filters.add(bright);

        Filter punch = new Filter();
        punch.addSubFilter(new ContrastSubFilter(1.6f));
        filters.add(punch);

        Filter vivid = new Filter();
        vivid.addSubFilter(new SaturationSubfilter(1.8f));
        filters.add(vivid);

        Filter mono = new Filter();
        mono.addSubFilter(new SaturationSubfilter(0f));
        // Sub-filters run in the order they were added, so mono removes saturation before it
        // raises contrast.
        mono.addSubFilter(new ContrastSubFilter(1.2f));
        filters.add(mono);

        Filter soft = new Filter();
        // Only the first of the four curve arrays is given here.
        soft.addSubFilter(new CurveFilter(points(0, 30, 128, 150, 255, 235), null, null, null));
        filters.add(soft);

        Filter warm = new Filter();
        // warm and cool pass mirror-image points in the second and fourth arrays: where one takes
        // x 128 to 155, the other takes it to 105, and both keep their ends at 0 and 255.
        warm.addSubFilter(new CurveFilter(null, points(0, 0, 128, 155, 255, 255), null, points(0, 0, 128, 105, 255, 255)));
        filters.add(warm);

        Filter cool = new Filter();
        cool.addSubFilter(new CurveFilter(null, points(0, 0, 128, 105, 255, 255), null, points(0, 0, 128, 155, 255, 255)));
        filters.add(cool);
        return filters;
    }

    /** Curve points from x, y pairs. */
    private static CurvePoint[] points(float... xy) {
        // Values are read as x, y pairs, and an odd count drops the last one: six numbers give
        // three points, (0, 30), (128, 150) and (255, 235).
        CurvePoint[] points = new CurvePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new CurvePoint(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
