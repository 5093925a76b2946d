package app.adapter;

import android.view.View;

import androidx.annotation.Nullable;

import c.c.a.o.a_2;
import c.c.a.o.m.r;
import c.c.a.s.e_2;
import c.c.a.s.j.h;

/**
 * Swaps a sticker cell's spinner for its image when the load ends.
 */
public class StickerImageListener implements e_2 {
    public final StickerAdapter.StickerViewHolder holder;

    /**
     * The adapter argument is not stored.
     */
    public StickerImageListener(StickerAdapter adapter, StickerAdapter.StickerViewHolder holder) {
        this.holder = holder;
    }


    @Override
    public boolean a(Object resource, Object model, h target, a_2 dataSource, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbView.setVisibility(View.VISIBLE);
        return false;
    }

    @Override
    public boolean a(@Nullable r e, Object model, h target, boolean isFirstResource) {
        holder.progressBar.setVisibility(View.GONE);
        holder.thumbView.setVisibility(View.VISIBLE);
        return false;
    }
}
