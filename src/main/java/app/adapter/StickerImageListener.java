/*
 * Glide request listener that ends a sticker row's loading state: on success and on failure alike,
 * it hides the row's progress bar and shows its thumbnail.
 */
package app.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public class StickerImageListener implements RequestListener {
    public final StickerAdapter.StickerViewHolder holder;

    public StickerImageListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbView.setVisibility(View.VISIBLE);
        // Returning false lets Glide go on to place the loaded image into the target itself.
        return false;
    }

    @Override
    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbView.setVisibility(View.VISIBLE);
        // False here lets Glide apply its usual error handling to the target.
        return false;
    }
}
