/*
 * Renders the list of blend-mode labels held in items, giving the row at the shared
 * AppHelper.selectedOverlayType a selected background. A tap records the label in
 * activity.blendModeLabel and stores the position. It then converts the position to
 * Image_EDIT_Activity.blendMode through toBlendMode, reapplies the overlay at
 * AppHelper.selectedOverlay and rebinds the list. blendMode is updated before applyOverlay is
 * called.
 */
package app.callback;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.GenericAdapter;
import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity.TextHolder;
import com.torrivio.womensareephotosuit.photoeditor.R;

import java.util.ArrayList;
import java.util.List;

public class ToolItemBinder implements GenericAdapter.ItemRenderer {

	public final Image_EDIT_Activity activity;

	public ToolItemBinder(Image_EDIT_Activity activity, ArrayList items) {
		this.activity = activity;
		this.items = items;
	}
	/**
	 * Rows are read by position, so items must cover every position the adapter binds; the list
	 * passed in is kept by reference.
	 */
	public final ArrayList items;

	@Override
	public Object createView(ViewGroup parent, int viewType, int resource) {
		return new TextHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
	}

	@Override
	public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
		TextHolder textHolder = (TextHolder) holder;
		if (position == AppHelper.selectedOverlayType)
			textHolder.label.setBackground(Image_EDIT_Activity.activity.getResources().getDrawable(R.drawable.selected_drawable));
		else
			textHolder.label.setBackground(null);
		// items is a raw ArrayList, so an element that is not a CharSequence fails only here, at
		// bind time.
		textHolder.label.setText((CharSequence) items.get(position));
		textHolder.label.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// blendModeLabel receives the item's text as a String, so items must be Strings.
				activity.blendModeLabel = (String) items.get(position);
				AppHelper.selectedOverlayType = position;
				// The blend mode is derived from the position, then the overlay currently selected
				// in AppHelper.selectedOverlay is reapplied.
				Image_EDIT_Activity.blendMode = activity.toBlendMode(AppHelper.selectedOverlayType);
				activity.applyOverlay(AppHelper.selectedOverlay);
				activity.overlayTypeList.getAdapter().notifyDataSetChanged();
			}
		});
	}
}
