/*
 * Shows the picture chosen earlier in AppHelper.selectedBitmap, scaled to fit the screen, lets the
 * user trace an outline on a CropView, and turns the traced area into the image for the eraser
 * step. onCreate resizes the bitmap and calls layoutCropView, which rebuilds the CropView and its
 * container at the bitmap's size; rotate and reset call it again. bitmap and the static
 * croppedBitmap are reassigned together whenever the image changes. applyCrop masks the bitmap
 * with the points in the static CropView.points list, stores the result in
 * AppHelper.originalBitmap and navigates through the shared Global fields, as Back does toward
 * image selection.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.graphics.Bitmap;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;
import app.view.CropView;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;

/**
 * Click listener for the next, rotate, reset and back buttons and the outer free-crop layout, all
 * registered at the end of onCreate.
 */
public class Free_CROP_Activity extends AppCompatActivity implements View.OnClickListener {


    /**
     * Static, so it is shared across instances; it is assigned from preview_img in onCreate.
     */
    public static ImageView previewImage;
    /**
     * Static copy of the current image, reassigned each time bitmap is.
     */
    public static Bitmap croppedBitmap;
    public CropView cropView;
    public RelativeLayout cropContainer;
    public RelativeLayout freeCropLayout;
    public Bitmap bitmap;
    /**
     * Full display size in pixels from DisplayMetrics. applyCrop sizes its output to it, and
     * rotate fits the turned image within it.
     */
    public int displayWidth;
    public int displayHeight;
    public AdView adBanner;

    /**
     * Width from Display.getSize, stored statically on each onCreate.
     */
    public static int screenWidth;
    /**
     * Target size while onCreate fits the image to the screen; rotate does not update it.
     */
    public int imageHeight;
    public int imageWidth;
    public ImageView backButton;
    public ImageView nextButton;
    public ImageView resetButton;
    public ImageView rotateButton;

    public void onClick(View v) {
        switch (v.getId()) {
            // Only applyCrop(true) is used here, which keeps the area inside the traced outline.
            case R.id.btn_next:
                applyCrop(true);
                return;
            case R.id.btn_reset:
                // Reset rebuilds the CropView on the current bitmap without restoring the
                // original, so an earlier rotation stays.
                layoutCropView();
                return;
            case R.id.btn_rotate:
                Matrix matrix = new Matrix();
                matrix.postRotate(90);
                // A 90 degree rotation swaps width and height; a result too big for the screen is
                // scaled down within the bounds that onCreate fits the image to. layoutCropView
                // then resizes the container to the new bitmap, and croppedBitmap is kept in step.
                float density = getResources().getDisplayMetrics().density;
                // Worked example on a 1080x1920 display at density 3: the bounds are 1077 wide and
                // 1890 high. A 600x1500 bitmap turns into 1500x600, so fit = min(1, 1077/1500,
                // 1890/600) = 0.718, giving about 1077x431. A 1000x600 bitmap gives fit = 1 and is
                // only rotated.
                float fit = Math.min(1f, Math.min((this.displayWidth - (int) density) / (float) bitmap.getHeight(),
                        (this.displayHeight - (int) (10.0f * density)) / (float) bitmap.getWidth()));
                matrix.postScale(fit, fit);
                bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);

                croppedBitmap = bitmap;
                layoutCropView();
                return;
            case R.id.relative_free_crop:
                // Tapping the outer free-crop layout hides it; nothing in this class shows it
                // again.
                freeCropLayout.setVisibility(View.GONE);
                return;
            case R.id.ic_back:
                onBackPressed();
                return;

            default:
                return;
        }
    }

    /**
     * The banner is added into lay_adsview, cast to LinearLayout, before the screen size is read
     * and the image is fitted.
     */
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.free_crop_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        final AdRequest.Builder adRequestBuilder = new AdRequest.Builder();
        final AdRequest adRequest = adRequestBuilder.build();
        final View adContainer = findViewById(R.id.lay_adsview);
        adBanner = new AdView(this);
        adBanner.setAdSize(AdSize.BANNER);
        adBanner.setAdUnitId(getResources().getString(R.string.Banner_ID_Free_Crop));
        ((LinearLayout)adContainer).addView(adBanner);
        adBanner.loadAd(adRequest);

        this.resetButton = findViewById(R.id.btn_reset);
        this.nextButton = findViewById(R.id.btn_next);
        this.rotateButton = findViewById(R.id.btn_rotate);
        this.freeCropLayout = findViewById(R.id.relative_free_crop);
        this.cropContainer = findViewById(R.id.relative_crop);
        this.backButton = findViewById(R.id.ic_back);
        Free_CROP_Activity.previewImage = findViewById(R.id.preview_img);
        // Display.getSize gives the window size, whose width is kept in the static screenWidth.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        screenWidth = size.x;
        int screenHeight = size.y;
        // If no bitmap was selected, there is nothing to crop, and the screen goes back as Back
        // does.
        try {
            this.bitmap = AppHelper.selectedBitmap;
            this.imageWidth = this.bitmap.getWidth();
            this.imageHeight = this.bitmap.getHeight();
        } catch (Exception e) {
            e.printStackTrace();
            // Returning here also skips wiring the click listeners below.
            onBackPressed();
            return;
        }
        croppedBitmap = this.bitmap;
        DisplayMetrics displaymetrics = getResources().getDisplayMetrics();
        this.displayHeight = displaymetrics.heightPixels;
        this.displayWidth = displaymetrics.widthPixels;
        // The bottom margin is 10 dp, and the side margin is the density truncated to a whole
        // number, so 2.75 becomes 2. On a 1080x1920 display at density 3, maxWidth is 1077 and
        // maxHeight is 1890.
        int bottomMargin = (int) (10.0f * getResources().getDisplayMetrics().density);
        int sideMargin = ((int) getResources().getDisplayMetrics().density) * 1;
        int maxWidth = this.displayWidth - sideMargin;
        int maxHeight = this.displayHeight - bottomMargin;
        // Enlarge a small image step by step until it nearly fills the screen; rounding up makes
        // each step grow even an image a few pixels wide
        if (this.imageWidth < maxWidth && this.imageHeight < maxHeight) {
            while (true) {
                // Growth stops once the width is within 20 px of maxWidth or the height reaches
                // maxHeight. A 10% step can overshoot either bound, and the shrink loop below
                // brings the size back inside.
                if (this.imageWidth >= maxWidth - 20) {
                    break;
                } else if (this.imageHeight >= maxHeight) {
                    break;
                }
                this.imageWidth = (int) Math.ceil(((double) this.imageWidth) * 1.1d);
                this.imageHeight = (int) Math.ceil(1.1d * ((double) this.imageHeight));
                System.out.println(" mImageWidth " + this.imageWidth + " mImageHeight " + this.imageHeight);
            }
            // The bitmap is resampled once, at the final size, not at each step.
            this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.imageWidth, this.imageHeight, true);
            croppedBitmap = this.bitmap;
            layoutCropView();
        }
        // Shrink the image until it fits the screen
        while (true) {
            // This loop also runs after the enlarging branch. When the enlarged size already fits,
            // the bitmap is scaled to the same size again and the CropView rebuilt a second time.
            if (this.imageWidth <= maxWidth && this.imageHeight <= maxHeight) {
                this.bitmap = Bitmap.createScaledBitmap(this.bitmap, this.imageWidth, this.imageHeight, true);
                croppedBitmap = this.bitmap;
                layoutCropView();
                break;
            }
            // Each step truncates to 90%. With maxWidth 1077 and maxHeight 1890, a 2000x1500 image
            // passes 1800x1350, 1620x1215 and 1458x1093, then stops at about 1062x795 once both
            // sides fit.
            this.imageWidth = (int) (((double) this.imageWidth) * 0.9d);
            this.imageHeight = (int) (((double) this.imageHeight) * 0.9d);
        }
        this.nextButton.setOnClickListener(this);
        this.rotateButton.setOnClickListener(this);
        this.freeCropLayout.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.resetButton.setOnClickListener(this);
    }

    /**
     * Never calls super, so Back always goes through showAdAndNavigate to image selection with the
     * "finish" action.
     */
    public void onBackPressed() {
        Global.sourceActivity = this;
        Global.targetActivityClass = Image_SELECT_Activity.class;
        Global.imageSaveLocation = "";
        Global.onCompleteAction = "finish";
        Global.showAdAndNavigate(Global.sourceActivity);
    }


    public void onResume() {
        super.onResume();
    }

    /**
     * The result is drawn into a bitmap the size of the display, with this.bitmap at the top-left.
     * The traced points are therefore used as canvas coordinates over the bitmap placed at (0,0).
     */
    public void applyCrop(boolean isInside) {
        Bitmap dest = Bitmap.createBitmap(this.displayWidth, this.displayHeight, this.bitmap.getConfig());
        Canvas canvas = new Canvas(dest);
        Paint paint = new Paint();
        // The blur softens the mask edge: the filled outline fades over a radius of 40 px, so the
        // kept image gets a soft border rather than a hard cut.
        paint.setMaskFilter(new BlurMaskFilter(40.0f, BlurMaskFilter.Blur.NORMAL));
        paint.setAntiAlias(true);
        Path path = new Path();
        int count = CropView.points.size();
        // The path starts at the first traced point (moveTo), so the shape is only the traced
        // outline, closed from the last point back to the first.
        for (int i = 0; i < count; i++) {
            if (i == 0) path.moveTo(CropView.points.get(i).x, CropView.points.get(i).y);
            else path.lineTo(CropView.points.get(i).x, CropView.points.get(i).y);
        }
        // The outline is drawn with the paint's default fill style and opaque black. The result is
        // a mask whose alpha is the shape; its colour does not matter for the transfer modes
        // below.
        canvas.drawPath(path, paint);
        // SRC_IN keeps bitmap pixels only where the mask has alpha, inside the outline; SRC_OUT
        // keeps them only where it has none. The blurred edge has partial alpha, so pixels there
        // come out partly transparent.
        if (isInside) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        } else {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OUT));
        }
        canvas.drawBitmap(this.bitmap, 0.0f, 0.0f, paint);

        // With no traced points the path is empty and the masked result would be blank, so the
        // unmasked bitmap is passed on instead.
        if (count != 0) {
            AppHelper.originalBitmap = dest;
        } else AppHelper.originalBitmap = this.bitmap;

        Global.sourceActivity = this;

        // The target is the eraser screen, whose onCreate reads AppHelper.originalBitmap.
        Global.targetActivityClass = Erase_PHOTO_Activity.class;
        Global.imageSaveLocation = "";
        Global.onCompleteAction = "finish";
        Global.showAdAndNavigate(Global.sourceActivity);

    }

    /**
     * Each call replaces the CropView in the container with a new one sized to the current bitmap.
     * initialize and update run only after the view has been added.
     */
    public final void layoutCropView() {
        // Removing all children first leaves exactly one CropView in the container after each
        // call.
        this.cropContainer.removeAllViews();
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.cropContainer.getLayoutParams();
        // The container is set to the bitmap's exact pixel size; after a rotation the two values
        // swap.
        params.width = this.bitmap.getWidth();
        params.height = this.bitmap.getHeight();
        this.cropContainer.setLayoutParams(params);
        this.cropView = new CropView(this, this.bitmap);
        this.cropView.setImageBitmap(this.bitmap);
        this.cropContainer.addView(this.cropView);
        this.cropView.initialize();
        this.cropView.update();
    }

}
