package app.callback;

import android.view.View;

import androidx.annotation.Nullable;

import c.c.a.o.a_2;
import c.c.a.o.m.r;
import c.c.a.s.e_2;
import c.c.a.s.j.h;

import com.torrivio.womensareephotosuit.photoeditor.Select_FRAME_Activity;

/**
 * Although named for backgrounds, this reveals the frame image once its load ends.
 */
public class BackgroundImageListener implements e_2 {
    public final Select_FRAME_Activity activity;

    public BackgroundImageListener(Select_FRAME_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(@Nullable r e, Object model, h target, boolean isFirstResource) {
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        // False leaves the loader's default handling in place.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        activity.frameProgress.setVisibility(View.GONE);
        activity.frameImage.setVisibility(View.VISIBLE);
        return false;
    }
}
