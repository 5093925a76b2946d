/*
 * Builds a three-column grid of the photos saved in the app_name folder on external storage. The
 * folder's files are sorted by last-modified time, newest first, and only names starting with IMG_
 * and ending in .jpg are kept as absolute paths. That one list backs both the adapter and the tap
 * handler. Each cell loads its file with Glide, and a tap hands that path to Global and calls
 * showAdAndNavigate with Save_SHARE_Activity as the target.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.GenericAdapter;
import app.callback.BackButtonListener;

import com.bumptech.glide.Glide;
import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;
import com.torrivio.womensareephotosuit.photoeditor.Image_EDIT_Activity.ImageHolder;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Lists the photos the editor saved (IMG_*.jpg in the app_name folder), newest first. Tapping one
 * opens it in Save & Share.
 */
public class MyCreation_Activity extends AppCompatActivity {

    public ImageView backButton;
    public RecyclerView creationList;
    public ArrayList<String> imagePaths;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mycreation_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        backButton = findViewById(R.id.ic_back);
        backButton.setOnClickListener(new BackButtonListener(this));

        imagePaths = new ArrayList<>();
        // listFiles gives null while nothing has been saved and the folder does not exist yet.
        File[] files = new File(Environment.getExternalStorageDirectory() + "/" + getString(R.string.app_name)).listFiles();
        if (files != null) {
            // Comparing b with a reverses the usual order: files last modified at 100, 300 and 200
            // come out as 300, 200, 100.
            Arrays.sort(files, new Comparator<File>() {
                @Override
                public int compare(File a, File b) {
                    return Long.compare(b.lastModified(), a.lastModified());
                }
            });
            // Filtering after sorting keeps the newest-first order; a file named IMG_7.png or
            // photo.jpg is skipped.
            for (File file : files) {
                if (file.getName().startsWith("IMG_") && file.getName().endsWith(".jpg"))
                    imagePaths.add(file.getAbsolutePath());
            }
        }

        creationList = findViewById(R.id.recycle_creation);
        creationList.setLayoutManager(new GridLayoutManager(this, 3));
        // The adapter gets the same imagePaths list the tap handler reads, so one position indexes
        // both; each cell is inflated from overlay_graphics into an ImageHolder.
        GenericAdapter gAdapter = new GenericAdapter<String, ImageHolder>(imagePaths, R.layout.overlay_graphics);
        gAdapter.renderer = new GenericAdapter.ItemRenderer() {
            @Override
            public Object createView(ViewGroup parent, int viewType, int layoutRes) {
                return new ImageHolder(LayoutInflater.from(parent.getContext()).inflate(layoutRes, parent, false));
            }

            @Override
            public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
                ImageHolder viewHolder = (ImageHolder) holder;
                // Glide loads the file path straight into the cell's thumb, with the request tied
                // to this activity's lifecycle.
                Glide.with(MyCreation_Activity.this).load(imagePaths.get(position)).into(viewHolder.thumb);
                viewHolder.thumb.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Global.sourceActivity = MyCreation_Activity.this;
                        Global.targetActivityClass = Save_SHARE_Activity.class;
                        // The tapped file's absolute path goes in as the save location, with no
                        // completion action.
                        Global.imageSaveLocation = imagePaths.get(position);
                        Global.onCompleteAction = "";
                        Global.showAdAndNavigate(Global.sourceActivity);
                    }
                });
            }
        };
        creationList.setAdapter(gAdapter);
    }
}
