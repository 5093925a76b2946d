/*
 * Hosts the eraser step. The bitmap left in AppHelper.originalBitmap becomes editBitmap, and the
 * EraseCanvasView that shows it is driven by undo, redo, reset, flip and two seek-bar controls. A
 * global-layout listener on mainLayout is registered in onCreate and again after each flip.
 * scheduleLayout records the screen density and posts a PostLayoutTask on mainLayout. Every button
 * except the eraser toggle first collapses the eraser toolbar when it is visible. Next, with the
 * toolbar hidden, hands the erase view's bitmap on through AppHelper.originalBitmap toward frame
 * selection, while Back returns to free cropping; both go through the shared Global fields and
 * showAdAndNavigate.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AppCompatActivity;

import app.callback.LayoutReadyListener;
import app.callback.OffsetSeekListener;
import app.callback.RadiusSeekListener;
import app.callback.PostLayoutTask;
import app.view.EraseCanvasView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import app.util.AppHelper;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;

/**
 * Serves as the click listener for all seven buttons registered in onCreate; the two seek bars use
 * their own listener objects, which receive this activity.
 */
public class Erase_PHOTO_Activity  extends AppCompatActivity implements View.OnClickListener {
    /**
     * Its GONE or VISIBLE state decides what the eraser button toggles, and whether Next and Back
     * navigate or only collapse it.
     */
    public LinearLayout eraseToolbar;
    /**
     * Working image: taken from AppHelper.originalBitmap in onCreate and replaced by the mirrored
     * result of each flip.
     */
    public Bitmap editBitmap;
    public EraseCanvasView eraseView;
    public ImageView eraserButton;
    public ImageView flipButton;
    public RelativeLayout mainLayout;
    public ImageView nextButton;
    public ImageView backButton;
    public ImageView redoButton;
    public SeekBar offsetSeekBar;
    public SeekBar radiusSeekBar;
    public ImageView resetButton;
    public ImageView undoButton;
    /**
     * Display density factor; scheduleLayout fills it in, not onCreate, so it stays 0 until the
     * first call.
     */
    public double density;
    public int layoutWidth;
    public int layoutHeight;
    public int viewWidth;
    public int viewHeight;
    public int scaledWidth = 0;
    public int measuredLayoutHeight = 0;
    public AdView adBanner;

    /**
     * Dispatches on the view id; every branch returns at once, so one click runs at most one
     * action.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_eraser:
                // The eraser button toggles: a hidden toolbar is expanded and a visible one
                // collapsed, while an INVISIBLE toolbar is left as it is.
                if (eraseToolbar.getVisibility() == View.GONE) {
                    AppHelper.expandView(eraseToolbar);
                    return;
                } else if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                return;
            case R.id.btn_flip:
                if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                // The flip starts from the erase view's current bitmap, so erasing done so far is
                // carried into the mirrored image.
                Bitmap erasedBitmap = eraseView.getBitmap();
                editBitmap = null;
                Matrix matrix = new Matrix();
                // A scale of -1 on x with no translation mirrors left to right, and createBitmap
                // shifts the result back to the origin. For a 400-wide image, the pixel at x = 0
                // ends at x = 399, and the width stays 400.
                matrix.preScale(-1.0f, 1.0f);
                Bitmap flipImage = Bitmap.createBitmap(erasedBitmap, 0, 0, erasedBitmap.getWidth(), erasedBitmap.getHeight(), matrix, true);
                editBitmap = flipImage;
                // The old view is cleared and taken out of mainLayout before the layout listener
                // below is registered.
                eraseView.reset();
                mainLayout.removeView(eraseView);

                // Rebuild the erase view once the layout has been redrawn
                ViewTreeObserver vto = mainLayout.getViewTreeObserver();
                // Adding a listener to an observer that is no longer alive throws
                // IllegalStateException, so registration happens only while isAlive is true.
                if (vto.isAlive()) {
                    vto.addOnGlobalLayoutListener(new LayoutReadyListener(this));
                }
                return;
            case R.id.btn_next:
                // With the toolbar open, Next only closes it; a tap while it is hidden proceeds.
                if(eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }else {

                    // The erased result overwrites the static slot this screen read its image from
                    // on entry.
                    AppHelper.originalBitmap = eraseView.getBitmap();

                    // The Global fields (this activity, target class, an empty save location and
                    // the "finish" action) are all assigned before showAdAndNavigate is called.
                    Global.sourceActivity = this;
                    Global.targetActivityClass = Select_FRAME_Activity.class;
                    Global.imageSaveLocation = "";
                    Global.onCompleteAction = "finish";
                    Global.showAdAndNavigate(Global.sourceActivity);
                }
                return;
            case R.id.btn_redo:
                if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                // canRedo is checked first, so redo is called only when the view reports a step to
                // redo; undo below follows the same pattern.
                if (eraseView.canRedo()) {
                    eraseView.redo();
                }
                return;
            case R.id.btn_reset:
                if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                // Reset has no guard and acts on the erase view directly.
                eraseView.reset();
                return;
            case R.id.btn_undo:
                if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                if (eraseView.canUndo()) {
                    eraseView.undo();
                    return;
                }
                return;

            case R.id.ic_back:
                if (eraseToolbar.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(eraseToolbar);
                }
                // Routing through onBackPressed gives the back icon and the system Back key the
                // same behaviour.
                onBackPressed();
                return;

            default:
                return;
        }
    }

    /**
     * The content view and full-screen flag are set before any lookup. The banner goes into
     * lay_adsview, which is cast to LinearLayout, before the editor state is read.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.erase_photo_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        final AdRequest adRequest = adRequestBuilder.build();
        final View adContainer = findViewById(R.id.lay_adsview);
        adBanner = new AdView(this);
        adBanner.setAdSize(AdSize.BANNER);
        adBanner.setAdUnitId(getResources().getString(R.string.Banner_ID_Crop_Edit));
        ((LinearLayout)adContainer).addView(adBanner);
        adBanner.loadAd(adRequest);


        // Takes the image the previous step left in the static AppHelper.originalBitmap.
        editBitmap = AppHelper.originalBitmap;
        radiusSeekBar = findViewById(R.id.seekbar_radius);
        eraserButton = findViewById(R.id.btn_eraser);
        flipButton = findViewById(R.id.btn_flip);
        resetButton = findViewById(R.id.btn_reset);
        offsetSeekBar = findViewById(R.id.seekbar_offset);
        undoButton = findViewById(R.id.btn_undo);
        redoButton = findViewById(R.id.btn_redo);
        RelativeLayout mainContainer = findViewById(R.id.relative_main);
        backButton = findViewById(R.id.ic_back);
        nextButton = findViewById(R.id.btn_next);
        mainLayout = findViewById(R.id.mainLayout);
        eraseToolbar = findViewById(R.id.linear_erase);
        // The layout listener is registered before the click and seek listeners are wired, and it
        // fires on mainLayout's layout pass, when view sizes are known.
        ViewTreeObserver vto = mainLayout.getViewTreeObserver();
        if (vto.isAlive()) {
            vto.addOnGlobalLayoutListener(new LayoutReadyListener(this));
        }
        undoButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        eraserButton.setOnClickListener(this);
        flipButton.setOnClickListener(this);
        redoButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        // Both seek bars get separate listener objects constructed with this activity.
        offsetSeekBar.setOnSeekBarChangeListener(new OffsetSeekListener(this));
        radiusSeekBar.setOnSeekBarChangeListener(new RadiusSeekListener(this));


    }


    /**
     * Back first closes an open toolbar and navigates to the free-crop screen only when the
     * toolbar is not visible. super.onBackPressed is never called, so the default finish does not
     * happen here.
     */
    public void onBackPressed() {
        if (eraseToolbar.getVisibility() == View.VISIBLE) {
            AppHelper.collapseView(eraseToolbar);
        } else {

            Global.sourceActivity = this;
            Global.targetActivityClass = Free_CROP_Activity.class;
            Global.imageSaveLocation = "";
            Global.onCompleteAction = "finish";
            Global.showAdAndNavigate(Global.sourceActivity);
        }
    }

    /**
     * Static helper that takes the activity explicitly. It stores density as a double, then posts
     * a PostLayoutTask to mainLayout, so the task runs later on the UI thread rather than inside
     * this call.
     */
    public static void scheduleLayout(Erase_PHOTO_Activity activity) {
        activity.density = (double) activity.getResources().getDisplayMetrics().density;
        activity.mainLayout.post(new PostLayoutTask(activity));
    }

}
