/*
 * Works on the activity's public bgProgress and backgroundImage fields and handles a successful
 * load and a failed one identically.
 */
package app.callback;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torrivio.womensareephotosuit.photoeditor.Select_FRAME_Activity;

/**
 * Reveals the background image and hides its spinner once its load ends.
 */
public class BackgroundImageListener implements RequestListener {
    /**
     * Kept so both callbacks can reach the activity's spinner and image views.
     */
    public final Select_FRAME_Activity activity;

    public BackgroundImageListener(Select_FRAME_Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        // Returning false leaves Glide to apply the failure to the target as usual.
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        activity.bgProgress.setVisibility(View.GONE);
        activity.backgroundImage.setVisibility(View.VISIBLE);
        // False lets Glide set the loaded image into the target itself.
        return false;
    }
}
