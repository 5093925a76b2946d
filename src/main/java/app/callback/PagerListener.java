/*
 * Keeps the activity's tab layout in step with its ViewPager: when a page becomes selected, the
 * tab at the same index is selected, and the scroll callbacks do nothing.
 */
package app.callback;

import androidx.viewpager.widget.ViewPager;

import com.torrivio.womensareephotosuit.photoeditor.Image_SELECT_Activity;

public class PagerListener implements ViewPager.OnPageChangeListener {

    public final Image_SELECT_Activity activity;

    public PagerListener(Image_SELECT_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Assumes a tab exists at every page index; getTabAt(position) returning null would throw
        // here.
        activity.tabLayout.getTabAt(position).select();
    }
}
