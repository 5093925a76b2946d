package app.callback;

import android.view.View;

import androidx.annotation.Nullable;

import c.c.a.o.a_2;
import c.c.a.o.m.r;
import c.c.a.s.e_2;
import c.c.a.s.j.h;

import com.torrivio.womensareephotosuit.photoeditor.Select_FRAME_Activity;

/**
 * Although named for frames, this reveals the background image once its load ends.
 */
public class FrameImageListener implements e_2 {
    public final Select_FRAME_Activity activity;

    public FrameImageListener(Select_FRAME_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean a(@Nullable r e, Object model, h target, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        // False lets the loader go on with its own failure handling.
        return false;
    }

    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        return false;
    }
}
