/*
 * Renders the overlay thumbnail list. Each row shows the drawable whose resource id sits at that
 * position in activity.overlayResIds, and the row equal to the shared AppHelper.selectedOverlay
 * gets an accent border. A tap stores the position, applies that overlay through
 * activity.applyOverlay and rebinds the list.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.GenericAdapter;
import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity.ImageHolder;
import com.torrivio.womensareephotosuit.photoeditor.R;

import java.util.List;

public class ThumbnailItemBinder implements GenericAdapter.ItemRenderer {

   public final Image_EDIT_Activity activity;

   public ThumbnailItemBinder(Image_EDIT_Activity activity) {
      this.activity = activity;
   }

   @Override
   public Object createView(ViewGroup parent, int viewType, int resource) {
      return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
   }

   @Override
   public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
      ImageHolder imageHolder = (ImageHolder) holder;
      // ToolItemBinder reapplies this same selected overlay.
      if (position == AppHelper.selectedOverlay)
         imageHolder.thumb.setBackground(Image_EDIT_Activity.activity.getResources().getDrawable(R.drawable.accent_image_border));
      else
         imageHolder.thumb.setBackground(null);
      // overlayResIds must hold a resource id for every position the adapter binds.
      imageHolder.thumb.setImageDrawable(Image_EDIT_Activity.activity.getResources().getDrawable(activity.overlayResIds.get(position)));
      imageHolder.thumb.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            AppHelper.selectedOverlay = position;
            activity.applyOverlay(AppHelper.selectedOverlay);
            // Rebinding every row clears the border from the previous selection and draws it on
            // the new one.
            activity.overlayList.getAdapter().notifyDataSetChanged();
         }
      });
   }
}
