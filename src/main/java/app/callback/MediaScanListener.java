/*
 * Implements the media scanner's completion callback; neither the constructor nor onScanCompleted
 * keeps or changes any state.
 */
package app.callback;

import android.media.MediaScannerConnection;
import android.net.Uri;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;

public class MediaScanListener implements MediaScannerConnection.OnScanCompletedListener {

	public MediaScanListener(Image_EDIT_Activity activity) {

	}

	@Override
	public void onScanCompleted(String path, Uri uri) {

	}
}
