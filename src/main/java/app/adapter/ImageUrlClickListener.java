package app.adapter;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StrictMode;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Downloads the tapped sticker and adds it to the editor.
 */
public class ImageUrlClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public ImageUrlClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        final String url = adapter.urls.get(position).toString();
        // Lifting the policy lets the download below run on the click thread without a strict mode
        // error.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        try {
            URL url1 = new URL(url);

            if (AppHelper.isNetworkAvailable(adapter.context)) {
                // Blocks the UI thread until the whole image is read and decoded.
                Bitmap imageFileInput = BitmapFactory.decodeStream(url1.openStream());
                Image_EDIT_Activity.addSticker(imageFileInput);
            } else {
                Toast.makeText(adapter.context, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            // On an I/O error no sticker is added and the user sees nothing.
            Log.e("LLLL_ERROR", e.getMessage());
        }
    }
}
