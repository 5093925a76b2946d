/*
 * Each row binds one ThumbnailItem's bitmap and draws an accent border on the row whose index
 * equals AppHelper.selectedIndex. A tap on a different row calls the ThumbnailCallback with that
 * item's filter. It then stores the new index in both the static selectedPosition and
 * AppHelper.selectedIndex and rebinds every row so the border moves. Finally it opens or closes
 * Image_EDIT_Activity.filterLayout, depending on whether the first row was tapped.
 */
package app.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.torrivio.womensareephotosuit.photoeditor.R;
import com.zomato.photofilters.utils.ThumbnailCallback;
import com.zomato.photofilters.utils.ThumbnailItem;

import java.util.List;

/**
 * Shows filter thumbnails, highlights the selected one and passes a tapped item's filter to
 * the listener.
 */
public class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public List<ThumbnailItem> items;

    public Activity context;
    public ThumbnailCallback listener;

    /**
     * Static, so the selection survives across adapter instances. -1 means no row has been chosen
     * yet, so the first tap on any row, row 0 included, fires the callback.
     */
    public static int selectedPosition = -1;

    public static class ThumbnailViewHolder extends RecyclerView.ViewHolder {
        public ImageView thumbImage;

        public ThumbnailViewHolder(View v) {
            super(v);
            thumbImage = v.findViewById(R.id.img_thumb);
        }
    }

    public ThumbnailAdapter(Activity context, List<ThumbnailItem> items, ThumbnailCallback listener) {
        Log.v("THUMBNAILS_ADAPTER", "Thumbnails Adapter has " + items.size() + " items");

        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        Log.v("THUMBNAILS_ADAPTER", "On Create View Holder Called");
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.filter_graphics, parent, false);

        return new ThumbnailViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        final ThumbnailItem item = items.get(position);
        Log.v("THUMBNAILS_ADAPTER", "On Bind View Called");
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) holder;

        // The background is cleared on rows that are not selected, because a recycled holder may
        // still carry the border from an earlier binding.
        thumbnailViewHolder.thumbImage.setBackground(position == AppHelper.selectedIndex ?
                context.getResources().getDrawable(R.drawable.accent_image_border) : null);
        thumbnailViewHolder.thumbImage.setImageBitmap(item.image);
        thumbnailViewHolder.thumbImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the row that is already selected skips the callback and the rebind.
                // Example: with row 1 selected, tapping row 3 sends row 3's filter, sets both
                // indices to 3 and redraws so only row 3 has the border; tapping row 3 again
                // changes nothing here.
                if (selectedPosition != position) {
                    listener.onThumbnailClick(item.filter);
                    selectedPosition = AppHelper.selectedIndex = position;
                    ThumbnailAdapter.this.notifyDataSetChanged();
                }
                // the first item hides the filter controls, any other item shows them
                if(position == 0) {
                    // Checking visibility first means the animation is not restarted on a layout
                    // that is already in the wanted state.
                    if(Image_EDIT_Activity.filterLayout.getVisibility() == View.VISIBLE)
                        AppHelper.collapseView(Image_EDIT_Activity.filterLayout);

                } else {
                    if(Image_EDIT_Activity.filterLayout.getVisibility() == View.GONE)
                        AppHelper.expandView(Image_EDIT_Activity.filterLayout);
                }
            }
        });
    }


}
