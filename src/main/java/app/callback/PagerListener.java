package app.callback;

import androidx.viewpager.widget.ViewPager;

import com.torrivio.womensareephotosuit.photoeditor.Image_SELECT_Activity;

/**
 * Only page selection does anything: the matching tab is selected so the tabs follow swipes.
 */
public class PagerListener implements ViewPager.OnPageChangeListener {

    public final Image_SELECT_Activity activity;

    public PagerListener(Image_SELECT_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // Assumes a tab exists at every page index; getTabAt(i) returning null would throw here.
        activity.tabLayout.getTabAt(i).select();
    }
}
