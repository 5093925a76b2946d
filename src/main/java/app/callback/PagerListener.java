package app.callback;

import b.v.a.b_2;

import com.torrivio.womensareephotosuit.photoeditor.Image_SELECT_Activity;

/**
 * Only page selection does anything: the matching tab is selected so the tabs follow swipes.
 */
public class PagerListener implements b_2.j {

    public final Image_SELECT_Activity activity;

    public PagerListener(Image_SELECT_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int i) {

    }

    @Override
    public void a(int i, float v, int i2) {

    }

    @Override
    public void b(int i) {
        // Assumes a tab exists at every page index; tab c(i) returning null would throw here.
        activity.tabLayout.c(i).a();
    }
}
