package app.photo.editor.main;

import android.graphics.Bitmap;

import app.adapter.ThumbnailAdapter;
import app.util.AppHelper;
import c.k.a.d.c.c_2;
import c.k.a.d.c.d_2;
import c.k.a.e.b_2;
import geometry.CurvePoint;
import image.curve.CurveFilter;
import image.curve.a_2;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;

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
        Bitmap thumb = Bitmap.createScaledBitmap(Image_EDIT_Activity.getSourceBitmap(activity), THUMB_SIZE, THUMB_SIZE, false);

        List<b_2> items = new ArrayList<>();
        // Item 0 has no sub-filters, so it shows the photo as it is.
        for (c.k.a.d.a_2 filter : makeFilters()) {
            b_2 item = new b_2();
            item.b = filter;
            item.a = filter.a(thumb.copy(Bitmap.Config.ARGB_8888, true));
            items.add(item);
        }

        Image_EDIT_Activity.getFilterList(activity).setAdapter(new ThumbnailAdapter(activity, items, activity));
        AppHelper.expandView(activity.filterContainer);
    }

    private static List<c.k.a.d.a_2> makeFilters() {
        List<c.k.a.d.a_2> filters = new ArrayList<>();
        filters.add(new c.k.a.d.a_2());

        c.k.a.d.a_2 bright = new c.k.a.d.a_2();
        bright.addSubFilter(new a_2(40));
        filters.add(bright);

        c.k.a.d.a_2 punch = new c.k.a.d.a_2();
        punch.addSubFilter(new c_2(1.6f));
        filters.add(punch);

        c.k.a.d.a_2 vivid = new c.k.a.d.a_2();
        vivid.addSubFilter(new d_2(1.8f));
        filters.add(vivid);

        c.k.a.d.a_2 mono = new c.k.a.d.a_2();
        mono.addSubFilter(new d_2(0f));
        mono.addSubFilter(new c_2(1.2f));
        filters.add(mono);

        c.k.a.d.a_2 soft = new c.k.a.d.a_2();
        soft.addSubFilter(new CurveFilter(points(0, 30, 128, 150, 255, 235), null, null, null));
        filters.add(soft);

        c.k.a.d.a_2 warm = new c.k.a.d.a_2();
        warm.addSubFilter(new CurveFilter(null, points(0, 0, 128, 155, 255, 255), null, points(0, 0, 128, 105, 255, 255)));
        filters.add(warm);

        c.k.a.d.a_2 cool = new c.k.a.d.a_2();
        cool.addSubFilter(new CurveFilter(null, points(0, 0, 128, 105, 255, 255), null, points(0, 0, 128, 155, 255, 255)));
        filters.add(cool);
        return filters;
    }

    /** Curve points from x, y pairs. */
    private static CurvePoint[] points(float... xy) {
        CurvePoint[] points = new CurvePoint[xy.length / 2];
        for (int i = 0; i < points.length; i++) {
            points[i] = new CurvePoint(xy[2 * i], xy[2 * i + 1]);
        }
        return points;
    }
}
