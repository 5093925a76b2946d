package app.callback;

import android.graphics.Bitmap;
import android.util.Log;
import android.widget.ImageView;

import app.callback.listener.BrightnessListener;
import image.ImageFilter;
import image.curve.BrightnessFilter;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;

import java.util.ArrayList;
import java.util.List;

public class BrightnessApplier implements BrightnessListener {

	public final Image_EDIT_Activity activity;

	public BrightnessApplier(Image_EDIT_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void reset() {

	}

	@Override
	public void applyBrightness(int brightness) {
		List<ImageFilter> filterList = new ArrayList<ImageFilter>();
		BrightnessFilter brightnessCurve = new BrightnessFilter(brightness);

		filterList.add(new ContrastSubFilter(activity.contrast));
		filterList.add(brightnessCurve);
		filterList.add(new SaturationSubfilter(activity.saturation));
		ImageView dst = activity.mainImage;
		// Works on a mutable copy of the source with the stored contrast and saturation, in the
		// order of the release, so each call starts from the original rather than stacking.
		Bitmap bitmap = Image_EDIT_Activity.getSourceBitmap(activity).copy(Bitmap.Config.ARGB_8888, true);
		// When the copy fails, null is set on the image view.
		if (bitmap != null) {
			for (ImageFilter filter : filterList) {
				try {
					bitmap = filter.apply(bitmap);
				} catch (OutOfMemoryError e) {
					// Retry once after freeing memory
					System.gc();
					try {
						// If the retry also runs out of memory, the bitmap keeps its value from
						// before this filter.
						bitmap = filter.apply(bitmap);
					} catch (OutOfMemoryError e1) {
					}
				}
			}
		}
		dst.setImageBitmap(bitmap);
		Log.e("onBrightnessChanged", "LLLLLLLLLL");
	}
}
