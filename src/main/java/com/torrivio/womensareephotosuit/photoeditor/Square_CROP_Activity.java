package com.torrivio.womensareephotosuit.photoeditor;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import app.util.AppHelper;

import c.f.b.a.a.c_2;
import c.f.b.a.a.d_2;
import c.f.b.a.a.e_2;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;
import com.theartofdev.edmodo.cropper.CropImageView;

/**
 * Crop screen that hands its result to the next screen through the shared AppHelper.maskBitmap
 * field rather than an intent extra.
 */
public class Square_CROP_Activity extends AppCompatActivity implements View.OnClickListener {

    public e_2 bannerAdView;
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
                AppHelper.adsEnabled = true;

                // Overwrites the source bitmap with the cropped one, so the next screen reads the
                // crop from the same static field.
                AppHelper.maskBitmap = cropImageView.getCroppedImage();
                startActivity(new Intent(Square_CROP_Activity.this, Select_FRAME_Activity.class));
                // Finished so that returning from the frame screen does not land back on this crop
                // screen.
                this.finish();
                break;

        }
    }



    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.squarecrop_activity);
        // Both arguments are the same flag value, so only that window flag is set and the others
        // are left unchanged.
        getWindow().setFlags(1024, 1024);

        backButton = (ImageView) findViewById(R.id.ic_back);

        c_2 adRequest = new c_2.a_2().a();
        LinearLayout bannerLay = (LinearLayout) findViewById(R.id.lay_adsview);
        bannerAdView = new e_2(this);
        bannerAdView.setAdSize(d_2.d);
        bannerAdView.setAdUnitId(getResources().getString(R.string.Banner_ID_Square_Crop));
        bannerLay.addView(bannerAdView);
        bannerAdView.a(adRequest);

        nextButton = (ImageView) findViewById(R.id.ic_next);
        cropImageView = (CropImageView) findViewById(R.id.cropImageView);
        cropImageView.setImageBitmap(AppHelper.maskBitmap);
        // Called with 9 and 16, the values a 9:16 crop ratio would need.
        cropImageView.a(9,16);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);

        backButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);

    }

    @Override
    public void onBackPressed() {
        // These statics are read later by Global.navigateToTarget, possibly after an interstitial
        // closes, so all four must be set before showAdAndNavigate runs.
        Global.sourceActivity = Square_CROP_Activity.this;
        Global.targetActivityClass = Select_FRAME_Activity.class;
        // An empty string means no "imageSaveLocation" extra is added.
        Global.imageSaveLocation = "";
        Global.onCompleteAction = "finish";
        Global.showAdAndNavigate(Global.sourceActivity);
    }


}
