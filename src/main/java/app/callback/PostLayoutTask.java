/*
 * Fits the loaded editBitmap to the screen and builds the erase canvas. It takes the screen width
 * and the measured layout height as the view size and scales the bitmap to screen width, keeping
 * its aspect ratio. The height is capped at the layout height and the width is derived back from
 * it. The scaled copy replaces editBitmap, an EraseCanvasView the size of the whole view is added
 * to mainLayout, and its starting mode, brush size and spacing are set.
 */
package app.callback;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.widget.RelativeLayout;

import app.util.AppHelper;
import app.view.EraseCanvasView;

import com.torrivio.womensareephotosuit.photoeditor.Erase_PHOTO_Activity;

public class PostLayoutTask implements Runnable {

	public final Erase_PHOTO_Activity activity;

	public PostLayoutTask(Erase_PHOTO_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// Fit the bitmap to the screen width and the measured layout height
		activity.viewWidth = activity.getResources().getDisplayMetrics().widthPixels;
		activity.viewHeight = activity.measuredLayoutHeight;
		int screenWidth = Resources.getSystem().getDisplayMetrics().widthPixels;
		// Integer math, multiplied before dividing: a 1080-wide screen and a 2000x3000 bitmap give
		// 1080*3000/2000 = 1620.
		int scaleHeightPixels = (screenWidth * activity.editBitmap.getHeight() / activity.editBitmap.getWidth());
		// Cap the scaled height at the layout height
		if (scaleHeightPixels <= activity.viewHeight) {
			AppHelper.scaledHeight = scaleHeightPixels;
		}
		else {
			// With viewHeight 1400, the 1620 above is capped to 1400, and the width becomes
			// ceil(1400*2000/3000) = 934.
			AppHelper.scaledHeight = activity.viewHeight;
		}

		// Calculate width based on scaled height
		activity.scaledWidth = (int) Math.ceil((AppHelper.scaledHeight * (float) activity.editBitmap.getWidth()) / activity.editBitmap.getHeight());
		// Scale image on screen
		activity.editBitmap = Bitmap.createScaledBitmap(activity.editBitmap, activity.scaledWidth, AppHelper.scaledHeight, false);
		// Setup and add erase canvas
		activity.eraseView = new EraseCanvasView(activity, activity.editBitmap, activity.scaledWidth, AppHelper.scaledHeight, activity.viewWidth, activity.viewHeight);
		RelativeLayout.LayoutParams painterParams = new RelativeLayout.LayoutParams(activity.viewWidth, activity.viewHeight);
		activity.eraseView.setLayoutParams(painterParams);
		activity.mainLayout.addView(activity.eraseView);

		activity.eraseView.setMode(0);
		activity.eraseView.setBrushSize(50);
		activity.eraseView.setCircleSpace(0);
	}
}
