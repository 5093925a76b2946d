/*
 * Shows the bitmap held in AppHelper.backgroundBitmap in a crop view under a banner ad, and both
 * buttons lead to Select_FRAME_Activity. Next stores the crop and starts the frame screen
 * directly. Back goes through Global's interstitial flow to the same screen, leaving the bitmap
 * unchanged.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crop screen that hands its result to the next screen through the shared AppHelper.backgroundBitmap
 * field rather than an intent extra.
 */
public class Square_CROP_Activity extends AppCompatActivity implements View.OnClickListener {

    public AdView bannerAdView;
    public CropImageView cropImageView;
    public ImageView nextButton;
    public ImageView backButton;

    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.ic_back:
                onBackPressed();
                this.overridePendingTransition(R.anim.left_slide_in, R.anim.right_slide_out);
                break;

            case R.id.ic_next:
                // Marks the shared bitmap as cropped before replacing it with the crop result.
                AppHelper.backgroundCropped = true;

                AppHelper.backgroundBitmap = cropImageView.getCroppedImage();
                startActivity(new Intent(Square_CROP_Activity.this, Select_FRAME_Activity.class));
                // Finishing removes the crop screen from the back stack, so leaving the frame
                // screen does not come back here.
                this.finish();
                break;

        }
    }



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.squarecrop_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.ic_back);

        AdRequest adRequest = new AdRequest.Builder().build();
        LinearLayout bannerLayout = findViewById(R.id.lay_adsview);
        bannerAdView = new AdView(this);
        bannerAdView.setAdSize(AdSize.BANNER);
        bannerAdView.setAdUnitId(getResources().getString(R.string.Banner_ID_Square_Crop));
        bannerLayout.addView(bannerAdView);
        bannerAdView.loadAd(adRequest);

        nextButton = findViewById(R.id.ic_next);
        cropImageView = findViewById(R.id.cropImageView);
        // The previous screen must fill AppHelper.backgroundBitmap before starting this activity,
        // because the crop view shows whatever is stored there.
        cropImageView.setImageBitmap(AppHelper.backgroundBitmap);
        // Locks the crop window to a 9:16 width-to-height ratio, so the cropped output is
        // portrait-shaped.
        cropImageView.setAspectRatio(9,16);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // These statics are written before showAdAndNavigate because navigateToTarget reads them,
        // possibly only later when the interstitial closes.
        Global.sourceActivity = Square_CROP_Activity.this;
        Global.targetActivityClass = Select_FRAME_Activity.class;
        // Cleared so that a path left by an earlier screen is not passed on as the extra.
        Global.imageSaveLocation = "";
        Global.onCompleteAction = "finish";
        Global.showAdAndNavigate(Global.sourceActivity);
    }


}
