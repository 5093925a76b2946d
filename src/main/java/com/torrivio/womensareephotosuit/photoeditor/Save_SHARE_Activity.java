/*
 * Displays one saved photo and offers Back and Share. The path arrives as the "imageSaveLocation"
 * intent extra and is decoded straight from the file for display. The same path is later wrapped
 * in a file Uri for an ACTION_SEND chooser.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import java.io.File;

/**
 * Shows the photo named by the "imageSaveLocation" extra and shares it as a JPEG.
 */
public class Save_SHARE_Activity extends AppCompatActivity implements View.OnClickListener {

    public String imagePath;
    public ImageView savedImage;
    public ImageView backButton;
    public ImageView shareButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.save_share_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        imagePath = getIntent().getStringExtra("imageSaveLocation");

        savedImage = findViewById(R.id.img_saved);
        backButton = findViewById(R.id.ic_back);
        shareButton = findViewById(R.id.ic_share);

        // The file is decoded without options, so at its full size, into the image view.
        savedImage.setImageBitmap(BitmapFactory.decodeFile(imagePath));
        backButton.setOnClickListener(this);
        shareButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_back:
                finish();
                break;

            case R.id.ic_share:
                // A file:// Uri may only leave the app once the VM policy no longer forbids it.
                StrictMode.setVmPolicy(new StrictMode.VmPolicy.Builder().build());
                Intent share = new Intent(Intent.ACTION_SEND);
                share.setType("image/jpeg");
                // The receiving app gets a file Uri for the same path that is shown, declared as
                // image/jpeg.
                share.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                // Wrapping the intent in a chooser makes the system ask which app to share with
                // each time, under the title "Share Image".
                startActivity(Intent.createChooser(share, "Share Image"));
                break;
        }
    }
}
