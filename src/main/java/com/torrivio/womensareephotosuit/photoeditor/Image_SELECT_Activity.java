/*
 * Runs the home screen: a two-page pager switched by tabs or swipes, a button that picks a gallery
 * photo and a button that opens the saved-photo list. A picked photo is decoded into
 * AppHelper.selectedBitmap, the slot the crop screen reads. Then Global's four fields are filled
 * and Global.showAdAndNavigate is called with this activity. The saved-photo button takes the same
 * route with MyCreation_Activity as the target.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.callback.PagerListener;
import app.util.AppHelper;

import com.google.android.material.tabs.TabLayout;
import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;

import java.io.InputStream;

/**
 * Home screen: a "Photo" page that picks a photo from the gallery for the free-crop screen and a
 * "My Creation" page that opens the saved photos. Both pages are views of the layout itself.
 */
public class Image_SELECT_Activity extends AppCompatActivity implements View.OnClickListener {

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public ImageView photoButton;
    public ImageView creationButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_select_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        tabLayout = findViewById(R.id.tabLayout);
        viewPager = findViewById(R.id.viewPager);
        photoButton = findViewById(R.id.ic_photo);
        creationButton = findViewById(R.id.ic_creation);

        // Both pages are looked up in this activity's layout, and the adapter hands back these
        // same two objects, so the pager holds exactly two pages in this order: index 0 photo,
        // index 1 creations.
        final View[] pages = {findViewById(R.id.page_photo), findViewById(R.id.page_creation)};
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return pages.length;
            }

            // The pages already sit inside the pager, so nothing is added or removed here.
            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                return pages[position];
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {

            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // A page matches its key only when they are the same object, because
                // instantiateItem returns the view itself as the key.
                return view == object;
            }
        });
        // A tab shows its page; a swipe selects its tab through PagerListener.
        tabLayout.addOnTabSelectedListener(new TabLayout.ViewPagerOnTabSelectedListener(viewPager));
        viewPager.addOnPageChangeListener(new PagerListener(this));

        photoButton.setOnClickListener(this);
        creationButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ic_photo:
                // The picker is started with request code 1, and its answer arrives in
                // onActivityResult below.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);
                break;

            case R.id.ic_creation:
                // This route passes an empty save location and an empty completion action, unlike
                // the photo route's "finish".
                Global.sourceActivity = this;
                Global.targetActivityClass = MyCreation_Activity.class;
                Global.imageSaveLocation = "";
                Global.onCompleteAction = "";
                Global.showAdAndNavigate(Global.sourceActivity);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {
        super.onActivityResult(requestCode, resultCode, imageData);

        // A cancelled picker leaves the screen unchanged.
        if (resultCode == RESULT_OK) {
            try {
                // The picked item's content Uri is read through the content resolver, and the
                // whole stream is decoded into one bitmap before it is closed.
                InputStream in = getContentResolver().openInputStream(imageData.getData());
                AppHelper.selectedBitmap = BitmapFactory.decodeStream(in);
                in.close();

                // Finished because the crop screen's Back starts this screen anew.
                Global.sourceActivity = this;
                Global.targetActivityClass = Free_CROP_Activity.class;
                Global.imageSaveLocation = "";
                Global.onCompleteAction = "finish";
                Global.showAdAndNavigate(Global.sourceActivity);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
