/*
 * Handles the JSON reply of a sticker request. It reads the "sticker" array, appends each entry's
 * string form to activity.stickerUrls, sets a new StickerAdapter over that list on stickerList and
 * hides the progress indicator. A missing or non-array "sticker" key throws JSONException, which
 * is caught. The indicator is also hidden on that path and in onError.
 */
package app.callback;

import android.util.Log;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;

import app.adapter.StickerAdapter;
import app.util.AppHelper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StickerLoadCallback implements JSONObjectRequestListener {

	public final Image_EDIT_Activity activity;

	public StickerLoadCallback(Image_EDIT_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onResponse(JSONObject response) {


		try {
			Log.e("LLL_Frames: ",response.toString());
			JSONArray stickers = response.getJSONArray("sticker");
			for (int i = 0; i < stickers.length(); i++)
			{
				// Entries are appended and never cleared, so each call adds to what stickerUrls
				// already holds.
				activity.stickerUrls.add(stickers.get(i).toString());
			}
			// The adapter is built after the loop, so it sees every URL appended in this call.
			activity.stickerList.setAdapter(new StickerAdapter(Image_EDIT_Activity.activity,
					activity.stickerUrls));
			AppHelper.showProgress(activity, false);
		} catch (JSONException e) {
			e.printStackTrace();
			AppHelper.showProgress(activity, false);
		}

	}



	@Override
	public void onError(ANError error) {
		AppHelper.showProgress(activity, false);
	}

}
