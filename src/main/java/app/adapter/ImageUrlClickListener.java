/*
 * Click handler for a sticker thumbnail. It reads the URL stored at its fixed position in the
 * adapter's list and checks connectivity through AppHelper. It then downloads and decodes the
 * image on a new thread and hands the bitmap to Image_EDIT_Activity.addSticker on the view's UI
 * thread. A download failure and a missing connection both end in the same short toast.
 */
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
import java.net.URL;

public class ImageUrlClickListener implements View.OnClickListener {
    public final StickerAdapter adapter;
    public final int position;

    public ImageUrlClickListener(StickerAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(final View v) {
        // The position was fixed when the row was bound, so this reads whatever URL sits at that
        // index when the click happens.
        final String url = adapter.urls.get(position).toString();
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        try {
            // A malformed URL throws here; MalformedURLException is an IOException, so the outer
            // catch logs it and nothing else happens.
            final URL imageUrl = new URL(url);

            if (AppHelper.isNetworkAvailable(adapter.context)) {
                // The image is read and decoded on its own thread, and the sticker is added back on
                // the UI thread, so the screen stays responsive.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final Bitmap sticker = BitmapFactory.decodeStream(imageUrl.openStream());
                            // View.post runs the sticker addition on the thread that owns the
                            // view, because Android views may only be touched from that thread.
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    Image_EDIT_Activity.addSticker(sticker);
                                }
                            });
                        } catch (IOException e) {
                            Log.e("LLLL_ERROR", "" + e.getMessage());
                            v.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(adapter.context, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                                }
                            });
                        }
                    }
                }).start();
            } else {
                Toast.makeText(adapter.context, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
            }
        } catch (IOException e) {
            Log.e("LLLL_ERROR", e.getMessage());
        }
    }
}
