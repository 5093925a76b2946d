/*
 * Runs after the erase screen's main layout is measured. It unregisters itself, stores the
 * layout's measured height on the activity, decodes profile.png into activity.editBitmap, then
 * calls Erase_PHOTO_Activity.scheduleLayout. The file comes from the directory named by the
 * "cropfile" intent extra when that extra is present, otherwise from the app's private "imageDir"
 * directory. PostLayoutTask reads both measuredLayoutHeight and editBitmap, so both are set before
 * scheduling.
 */
package app.callback;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.ViewTreeObserver;

import com.torrivio.womensareephotosuit.photoeditor.Erase_PHOTO_Activity;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;

public class LayoutReadyListener implements ViewTreeObserver.OnGlobalLayoutListener {

	public final Erase_PHOTO_Activity activity;

	public LayoutReadyListener(Erase_PHOTO_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onGlobalLayout() {
		// Unregistering first means later layout passes do not repeat the load and the scheduling.
		activity.mainLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);

		// This measured height later becomes viewHeight in PostLayoutTask, the cap for the scaled
		// bitmap height.
		activity.measuredLayoutHeight = activity.mainLayout.getMeasuredHeight();
		Log.e("TAG","relative height view tree:==>" +activity.measuredLayoutHeight);
		Log.e("TAG", "isAlive baaar");

		if(activity.getIntent().hasExtra("cropfile"))
		{
			try {

				File file = new File(activity.getIntent().getStringExtra("cropfile"), "profile.png");
				FileInputStream fis = new FileInputStream(file);
				activity.editBitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

			Log.e("TAG","bitmap height:===>" +activity.editBitmap.getHeight());
			Log.e("TAG","bitmap width:===>" +activity.editBitmap.getWidth());
		}
		else
		{
			try {
				ContextWrapper cw = new ContextWrapper(activity.getApplicationContext());
				File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
				File file = new File(directory, "profile.png");
				FileInputStream fis = new FileInputStream(file);
				activity.editBitmap = BitmapFactory.decodeStream(fis);
				fis.close();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}

		Erase_PHOTO_Activity.scheduleLayout(activity);
	}
}
