/*
 * Handles the JSON reply that lists frame and background image paths. It appends each entry of the
 * "suits" and "backgrounds" arrays to the activity's framePaths and bgPaths, fills both lists and
 * restores saved images. It then closes the progress dialog. Every outcome closes that dialog, a
 * malformed reply or a network error included.
 */
package app.callback;

import android.util.Log;

import app.util.AppHelper;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.JSONObjectRequestListener;

import com.torrivio.womensareephotosuit.photoeditor.Select_FRAME_Activity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FramesLoadCallback implements JSONObjectRequestListener {
    public final Select_FRAME_Activity activity;

    public FramesLoadCallback(Select_FRAME_Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(JSONObject response) {
        try {
            Log.e("LLL_Frames: ", response.toString());

            JSONArray framesArray, bgArray;
            framesArray = response.getJSONArray("suits");
            // Both arrays are read before any path is added, so a reply missing either key throws
            // and leaves both lists untouched.
            bgArray = response.getJSONArray("backgrounds");

            for (int i = 0; i < framesArray.length(); i++) {
                // Entries are appended to whatever the lists already hold; nothing is cleared
                // first.
                activity.framePaths.add(framesArray.get(i).toString());
            }
            for (int i = 0; i < bgArray.length(); i++) {
                activity.bgPaths.add(bgArray.get(i).toString());
            }

            activity.populateFrameList(activity.framePaths);
            activity.populateBgList(activity.bgPaths);

            Select_FRAME_Activity.restoreImages(activity);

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
