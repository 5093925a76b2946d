/*
 * RecyclerView adapter for sticker thumbnails loaded from a list of URLs. Each row inflates
 * sticker_graphics, and Glide loads the row's URL into its thumbnail. A StickerImageListener swaps
 * the spinner for the image when the load ends, and a tap hands the row to an
 * ImageUrlClickListener. The context and URL list are public so those listeners can reach them.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.torrivio.womensareephotosuit.photoeditor.R;

import java.util.ArrayList;

public class StickerAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<String> urls;

    public StickerAdapter(Context context, ArrayList<String> urls) {
        this.context = context;
        this.urls = urls;
    }

    /**
     * Holds the row's spinner and thumbnail views, looked up once for each inflated row.
     */
    public class StickerViewHolder extends RecyclerView.ViewHolder {
        public ProgressBar progressBar;
        public ImageView thumbView;

        public StickerViewHolder(View v) {
            super(v);
            RelativeLayout layout = v.findViewById(R.id.l1);

            thumbView = v.findViewById(R.id.img_thumb);
            progressBar = v.findViewById(R.id.progress_bar);
        }
    }

    @Override
    public int getItemCount() {
        return urls.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.sticker_graphics, parent, false);

        return new StickerViewHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

        RequestBuilder requestBuilder = Glide.with(context).load(urls.get(position).toString());
        StickerImageListener imageListener = new StickerImageListener(this, stickerViewHolder);
        // clear any listeners set earlier before adding this one
        requestBuilder.listener(null);
        requestBuilder.addListener(imageListener);
        // into() starts the request, so the listener has to be attached before this call to be
        // notified.
        requestBuilder.into(stickerViewHolder.thumbView);

        // A fresh listener replaces the one left from an earlier bind, so a recycled row always
        // opens the URL at its new position.
        stickerViewHolder.thumbView.setOnClickListener(new ImageUrlClickListener(this, position));
    }
}
