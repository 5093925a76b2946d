/*
 * Process-wide static state shared between screens (bitmaps, saved matrices, flags and selection
 * indices), plus small helpers for heap headroom, a non-cancelable progress dialog, connectivity
 * checks and animated expanding or collapsing of a view. Every field is static, so a value
 * persists across activities until something overwrites it.
 */
package app.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public class AppHelper {
    /**
     * Holds only the dialog from the latest showProgress(true) call, and a later hide acts on that
     * one.
     */
    public static ProgressDialog progressDialog;

    public static Bitmap originalBitmap;
    public static Bitmap backgroundBitmap, previewBitmap;
    public static Bitmap selectedBitmap;

    public static boolean backgroundCropped;
    public static int currentTool;

    public static boolean faceMoved = false;
    public static boolean frameMoved;

    public static Matrix savedFaceMatrix;
    public static Matrix savedFrameMatrix;

    public static int selectedOverlayType;

    public static int selectedFont;
    public static int selectedOverlay;

    public static int scaledHeight;

    /**
     * Returns the heap the runtime may still claim, in MiB: the maximum heap minus the heap
     * already allocated, each divided by 1048576. Example: a 256 MiB maximum with 96 MiB allocated
     * gives 160. Free space inside the already allocated heap is not counted.
     */
    public static float getFreeMemoryMb() {
        float maxMemory = Runtime.getRuntime().maxMemory() / 1048576f;
        float allocatedMemory = Runtime.getRuntime().totalMemory() / 1048576f;

        return (maxMemory - allocatedMemory);
    }

    /**
     * A false call made before any dialog was shown throws on the null field; the catch prints the
     * error and returns.
     */
    public static void showProgress(Context context, Boolean show) {
        try {
            if (show) {
                progressDialog = new ProgressDialog(context);
                progressDialog.setMessage("Please wait...");
                progressDialog.setCancelable(false);
                progressDialog.show();
            } else {
                progressDialog.cancel();
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Index of the filter row that ThumbnailAdapter draws with a border.
     */
    public static int selectedIndex;

    public static boolean isNetworkAvailable(Context context) {
        if (context == null)
            return false;
        // True only when the active network is connected.
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            Log.d("no interent", "no internet connection");
            return false;
        } else if (activeNetworkInfo.isConnected()) {
            Log.d("interent", " internet connection available...");
            return true;
        } else {
            Log.d("interent connection", " internet connection");
            return false;
        }
    }

    public static void expandView(final View view) {
        view.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int targetHeight = view.getMeasuredHeight();

        // The view becomes visible at a height of 1 pixel and grows from there, so it does not
        // appear at full size first.
        view.getLayoutParams().height = 1;
        view.setVisibility(View.VISIBLE);

        Animation animation = new Animation() {
            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // Height grows linearly toward targetHeight. The last frame switches to
                // WRAP_CONTENT so the view can later resize with its content.
                view.getLayoutParams().height = interpolatedTime == 1
                        ? ViewGroup.LayoutParams.WRAP_CONTENT
                        : (int) (targetHeight * interpolatedTime);
                view.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Duration is 2 ms for each dp of height. Example: 300 px at density 2.0 is 150 dp, which
        // gives 300 ms.
        int durationbased = (int) (((targetHeight) / view.getContext().getResources().getDisplayMetrics().density) * 2);
        animation.setDuration(durationbased);
        view.startAnimation(animation);
    }

    public static void collapseView(final View view) {
        // Starts from the last measured height, so the view must already have been measured.
        final int initialHeight = view.getMeasuredHeight();

        Animation animation = new Animation() {

            @Override
            public void applyTransformation(float interpolatedTime, Transformation t) {
                // On the last frame the view is hidden rather than left at height 0. Earlier
                // frames shrink it linearly: for example, 200 px at t = 0.25 becomes 150 px.
                if (interpolatedTime == 1) {
                    view.setVisibility(View.GONE);
                } else {
                    view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    view.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Uses the same 2 ms per dp rule as expandView, so 200 px at density 2.0 takes 200 ms.
        int durationbased = (int) (((initialHeight) / view.getContext().getResources().getDisplayMetrics().density) * 2);
        animation.setDuration(durationbased);
        view.startAnimation(animation);
    }
}
