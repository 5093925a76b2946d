/*
 * Renders each row of the font list. createView inflates the given layout into a FontHolder.
 * bindView highlights the row whose position equals the shared AppHelper.selectedFont and previews
 * the font loaded from the "fonts/" asset folder, using the file name at that position in
 * activity.fontFiles. A click stores the position, applies the same typeface to the activity's
 * textView and rebinds the whole list.
 */
package app.callback;

import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.adapter.GenericAdapter;
import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity.FontHolder;
import com.torrivio.womensareephotosuit.photoeditor.R;

import java.util.List;

public class FontItemBinder implements GenericAdapter.ItemRenderer {

	public final Image_EDIT_Activity activity;

	public FontItemBinder(Image_EDIT_Activity activity) {
		this.activity = activity;
	}

	@Override
	public Object createView(ViewGroup parent, int viewType, int resource) {
		return new FontHolder(LayoutInflater.from(parent.getContext()).inflate(resource, parent, false));
	}

	@Override
	public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
		FontHolder fontHolder = (FontHolder) holder;
		if (AppHelper.selectedFont == position) {
			fontHolder.backLayout.setBackgroundColor(Image_EDIT_Activity.activity.getResources().getColor(R.color.colorPrimaryDark));
		} else {
			fontHolder.backLayout.setBackgroundColor(Image_EDIT_Activity.activity.getResources().getColor(R.color.colorText));
		}
		fontHolder.fontText.setTypeface(Typeface.createFromAsset(Image_EDIT_Activity.activity.getAssets(), "fonts/" + activity.fontFiles.get(position)));
		fontHolder.backLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The selection is a static field shared by every binder; notifyDataSetChanged
				// below rebinds all rows against it, so the old row loses its highlight and this
				// one gains it.
				AppHelper.selectedFont = position;
				activity.textView.setTypeface(Typeface.createFromAsset(Image_EDIT_Activity.activity.getAssets(), "fonts/" + activity.fontFiles.get(position)));
				activity.fontList.getAdapter().notifyDataSetChanged();
			}
		});

	}
}
