/*
 * Runs the screen where the user places the face image and a frame over a background, picking
 * frames and backgrounds from horizontal thumbnail lists or a background photo from the gallery.
 * onCreate wires the views and, when online, requests the frame catalogue and hands the JSON reply
 * to FramesLoadCallback. populateFrameList and populateBgList turn URL lists into adapters whose
 * item clicks load the full image with Glide. Two touch listeners drag, pinch-scale and rotate the
 * face or the frame by rebuilding a live matrix from the one saved in AppHelper at the last finger
 * lift, and restoreImages reapplies those saved matrices and images. The face and frame tabs
 * toggle which image view is enabled, and next, back and gallery leave the screen through Global
 * fields, AppHelper.previewBitmap or AppHelper.backgroundBitmap.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.callback.BackgroundImageListener;
import app.callback.DialogCancelListener;
import app.callback.FrameImageListener;
import app.callback.FramesLoadCallback;
import app.adapter.GenericAdapter;
import app.util.AppHelper;

import androidx.appcompat.app.AppCompatActivity;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;

import java.util.ArrayList;
import java.util.List;

/**
 * Handles its own clicks. Its view fields are public, so restoreImages, spacingOf and the inner
 * listener classes reach them through an activity reference.
 */
public class Select_FRAME_Activity extends AppCompatActivity implements View.OnClickListener {

    /**
     * The two list layouts are the thumbnail panels that the frames and background icons toggle.
     * mainLayout is the area captured as the preview bitmap.
     */
    public RelativeLayout framesListLayout, mainLayout, bgListLayout;
    public ImageView faceImage, frameImage, backgroundImage;
    public RecyclerView framesRecycler, bgRecycler;
    public ImageView framesIcon, backgroundIcon, galleryIcon, nextIcon, backIcon;
    public TextView frameTab, faceTab;
    public Activity activity;
    /**
     * Lists of image URLs. restoreImages reads the first entry of each. The adapters built by
     * populateFrameList and populateBgList read the list passed to them instead, which is a
     * different list unless the caller passes these fields.
     */
    public ArrayList<String> framePaths, bgPaths;
    public ProgressBar frameProgress, bgProgress;

    /**
     * Live frame transform. It is rebuilt on each move from AppHelper.savedFrameMatrix and written
     * back to it when a finger lifts.
     */
    public Matrix frameMatrix = new Matrix();
    /**
     * Gesture state shared by both touch listeners: 0 means idle, 1 a one-finger drag, and 2 a
     * two-finger pinch and rotate.
     */
    public int touchMode = 0;
    public Matrix faceMatrix = new Matrix();

    /**
     * Where the first finger went down; drag offsets are measured from this point.
     */
    public PointF touchStart = new PointF();
    /**
     * Finger spacing and angle in degrees at the moment the second finger went down. Each move
     * scales by the new spacing over startSpread and rotates by the change in angle.
     */
    public float startSpread = 1f;
    public float startAngle = 0f;
    /**
     * Centre between the two fingers at the start of a pinch, used as the scale pivot.
     */
    public PointF midPoint = new PointF();
    public float currentAngle = 0;
    /**
     * Filled with the two fingers' coordinates when a second finger goes down, and cleared on a
     * first finger down and on any lift. The move handlers only test it for null to decide whether
     * to rotate.
     */
    public float[] touchPoints = null;

    /**
     * Holds a thumbnail's image view and the progress bar shown until Glide finishes loading it,
     * both found in the inflated item layout.
     */
    public static class ItemViewHolder extends RecyclerView.ViewHolder {
        public ImageView imageView;
        public ProgressBar progressBar;

        public ItemViewHolder(View view) {
            super(view);
            imageView = view.findViewById(R.id.img);
            RelativeLayout itemMain = view.findViewById(R.id.item_main);
            progressBar = view.findViewById(R.id.progress_bar);
        }
    }

    /**
     * Looks up all views and starts the frame catalogue request, or shows a blocking no-connection
     * dialog when offline. It then attaches the click and touch listeners and leaves the frames
     * panel open with its icon fully opaque.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.select_frame_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        framePaths = new ArrayList<>();
        bgPaths = new ArrayList<>();

        // Lets this thread do disk and network work without StrictMode flagging it. The same
        // policy is set again before each background load.
        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());
        activity = this;

        framesListLayout = findViewById(R.id.relative_frames_list);
        mainLayout = findViewById(R.id.relative_main);
        bgListLayout = findViewById(R.id.relative_bg_list);

        faceImage = findViewById(R.id.face_img);
        frameImage = findViewById(R.id.frame_img);
        backgroundImage = findViewById(R.id.IMG_BACKGROUND);

        framesIcon = findViewById(R.id.ic_frames);
        nextIcon = findViewById(R.id.ic_next);
        backIcon = findViewById(R.id.ic_back);
        backgroundIcon = findViewById(R.id.ic_background);
        galleryIcon = findViewById(R.id.ic_gallery);

        frameTab = findViewById(R.id.txt_frame);
        faceTab = findViewById(R.id.txt_face);

        framesRecycler = findViewById(R.id.recycle_frames_list);
        // Both lists scroll horizontally and are not reversed.
        framesRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        bgRecycler = findViewById(R.id.recycle_bg_list);
        bgRecycler.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        frameProgress = findViewById(R.id.progress_frame);
        bgProgress = findViewById(R.id.progress_bg);

        // Both nav icons start dimmed. The frames icon is brightened again at the end of onCreate
        // because the frames panel opens first.
        dimNavIcons();

        // The catalogue request is made only when AppHelper reports a connection. Otherwise a
        // dialog appears that cannot be dismissed by tapping outside it or pressing back, only by
        // its OK button, which DialogCancelListener handles.
        if (AppHelper.isNetworkAvailable(this)) {
            try {
                // Builds a high-priority GET request whose JSON reply goes to a FramesLoadCallback
                // holding this activity. An exception while building is printed and nothing else
                // is done.
                ANRequest.GetRequestBuilder framesRequest = new ANRequest.GetRequestBuilder<>("http://frames.example/frames/suit/womanSarees");
                framesRequest.priority = Priority.HIGH;
                new ANRequest<>(framesRequest).getAsJSONObject(new FramesLoadCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("No Internet Connection");
            builder.setMessage("You need to have Mobile Data or wifi to access this.");
            builder.setCancelable(false);
            builder.setPositiveButton("OK", new DialogCancelListener(this));
            builder.create().show();
        }

        nextIcon.setOnClickListener(this);
        backIcon.setOnClickListener(this);
        framesIcon.setOnClickListener(this);
        faceTab.setOnClickListener(this);
        frameTab.setOnClickListener(this);
        galleryIcon.setOnClickListener(this);
        backgroundIcon.setOnClickListener(this);
        // Android skips an OnTouchListener while its view is disabled, so the face and frame tabs
        // decide which of these two listeners receives gestures.
        faceImage.setOnTouchListener(new FaceTouchListener());
        frameImage.setOnTouchListener(new FrameTouchListener());

        // The frames panel is made visible directly here rather than through AppHelper.expandView.
        framesListLayout.setVisibility(View.VISIBLE);
        framesIcon.setAlpha(1.0f);
        framesIcon.setVisibility(View.VISIBLE);
    }

    /**
     * Installs a GenericAdapter over the given frame URLs, using the wonder_graphics item layout
     * and a renderer that creates and binds each row. The parameter shadows the field of the same
     * name, so rows and clicks index this list.
     */
    public final void populateFrameList(ArrayList<String> framePaths) {

        GenericAdapter framesAdapter = new GenericAdapter<String, ItemViewHolder>(framePaths, R.layout.wonder_graphics);
        framesAdapter.renderer = new GenericAdapter.ItemRenderer() {
            @Override
            public Object createView(ViewGroup parent, int viewType, int layoutRes) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(layoutRes, parent, false));
            }

            @Override
            public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;

                // Each bind starts a fresh thumbnail load into the recycled image view. Glide
                // replaces any earlier request on that same view.
                RequestBuilder glideRequest = Glide.with(Select_FRAME_Activity.this).load(framePaths.get(position));

                // Both outcomes hide the row's spinner and show the image view, so a failed
                // thumbnail leaves an empty slot rather than a spinning one. Returning false lets
                // Glide go on to set the image, or its error drawable, on the view.
                RequestListener requestListener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        //hide progress bar
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                };

                // Clearing the listeners first and then adding one leaves exactly this listener on
                // the request.
                glideRequest.listener(null);
                glideRequest.addListener(requestListener);
                glideRequest.into(viewHolder.imageView);

                // The position is the one captured at bind time. The notifyDataSetChanged after a
                // selection rebinds every row and refreshes these click handlers.
                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        // The frame spinner is shown before the network check, so the offline
                        // branch has to hide it again.
                        frameProgress.setVisibility(View.VISIBLE);

                        String imageUrl = framePaths.get(position);

                        if (AppHelper.isNetworkAvailable(Select_FRAME_Activity.this)) {

                            // Loads the full-size frame into frameImage. Either outcome hides the
                            // spinner and makes frameImage visible.
                            RequestBuilder imageRequest = Glide.with(Select_FRAME_Activity.this).load(imageUrl);

                            RequestListener listener = new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                                    frameProgress.setVisibility(View.GONE);
                                    frameImage.setVisibility(View.VISIBLE);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                                    frameProgress.setVisibility(View.GONE);
                                    frameImage.setVisibility(View.VISIBLE);

                                    return false;
                                }
                            };

                            imageRequest.listener(null);
                            imageRequest.addListener(listener);
                            imageRequest.into(frameImage);

                            //update frame select ui
                            framesRecycler.getAdapter().notifyDataSetChanged();
                        } else {

                            // When offline nothing is loaded, the spinner is hidden and a toast is
                            // shown. The frame list is not refreshed in this branch.
                            frameProgress.setVisibility(View.GONE);
                            Toast.makeText(Select_FRAME_Activity.this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
                        }

                    }
                });
            }
        };

        framesRecycler.setAdapter(framesAdapter);
    }

    /**
     * Follows the same pattern as populateFrameList over the background URLs, loading the chosen
     * image into backgroundImage. Unlike the frame list, this list is refreshed after a click
     * whether or not the network check passed.
     */
    public final void populateBgList(ArrayList<String> bgPaths) {

        GenericAdapter bgAdapter = new GenericAdapter<String, ItemViewHolder>(bgPaths, R.layout.wonder_graphics);
        bgAdapter.renderer = new GenericAdapter.ItemRenderer() {
            @Override
            public Object createView(ViewGroup parent, int viewType, int layoutRes) {
                return new ItemViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(layoutRes, parent, false));
            }

            @Override
            public void bindView(Object holder, final int position, Object item, List<Object> payloads) {
                final ItemViewHolder viewHolder = (ItemViewHolder) holder;

                // Loads this row's thumbnail with the same listener handling as the frame rows.
                RequestBuilder glideRequest = Glide.with(Select_FRAME_Activity.this).load(bgPaths.get(position));

                RequestListener requestListener = new RequestListener() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                        //hide progress bar
                        viewHolder.progressBar.setVisibility(View.GONE);
                        viewHolder.imageView.setVisibility(View.VISIBLE);
                        return false;
                    }
                };

                glideRequest.listener(null);
                glideRequest.addListener(requestListener);
                glideRequest.into(viewHolder.imageView);

                viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        bgProgress.setVisibility(View.VISIBLE);

                        // Reapplies the permissive thread policy from onCreate before the load
                        // starts.
                        StrictMode.setThreadPolicy(new StrictMode.ThreadPolicy.Builder().permitAll().build());

                        // Read before the network check, but the URL is only used when online.
                        final String imageUrl = bgPaths.get(position);

                        if (AppHelper.isNetworkAvailable(Select_FRAME_Activity.this)) {

                            RequestBuilder imageRequest = Glide.with(Select_FRAME_Activity.this).load(imageUrl);

                            RequestListener listener = new RequestListener() {
                                @Override
                                public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {

                                    bgProgress.setVisibility(View.GONE);
                                    backgroundImage.setVisibility(View.VISIBLE);

                                    return false;
                                }

                                @Override
                                public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {

                                    bgProgress.setVisibility(View.GONE);
                                    backgroundImage.setVisibility(View.VISIBLE);

                                    return false;
                                }
                            };

                            imageRequest.listener(null);
                            imageRequest.addListener(listener);
                            // A chosen background URL replaces whatever bitmap restoreImages or a
                            // gallery pick had put in backgroundImage.
                            imageRequest.into(backgroundImage);

                        } else {

                            // When offline the spinner is hidden and a toast is shown, but the
                            // list is still refreshed below.
                            bgProgress.setVisibility(View.GONE);
                            Toast.makeText(Select_FRAME_Activity.this, "Please Check Internet Connection...", Toast.LENGTH_SHORT).show();
                        }

                        //update background select ui
                        bgRecycler.getAdapter().notifyDataSetChanged();
                    }
                });
            }
        };

        bgRecycler.setAdapter(bgAdapter);
    }

    /**
     * Handles the gallery pick started from the gallery icon. Only resultCode is checked, and
     * request code 1 is the only one this screen starts. The image is decoded, turned upright from
     * its EXIF tag and stored in AppHelper.backgroundBitmap, and then the crop screen replaces
     * this one.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent imageData) {

        super.onActivityResult(requestCode, resultCode, imageData);

        if (resultCode == RESULT_OK) {

            Uri selectedImageUri = imageData.getData();
            try {
                String imagePath = getRealPathFromURI(selectedImageUri);
                AppHelper.getFreeMemoryMb();
                BitmapFactory.Options options = new BitmapFactory.Options();
                // BitmapFactory rounds the sample size down to a power of two, so 3 decodes at
                // half size: a 4000 by 3000 photo gives a 2000 by 1500 bitmap.
                options.inSampleSize = 3;

                // Returns null when the path is null or the file cannot be decoded. createBitmap
                // then throws, and the outer catch shows the toast.
                Bitmap pickedBitmap = BitmapFactory.decodeFile(imagePath, options);

                //Getting exif of image in original resolution
                int orientation = 0;
                // Reads the EXIF data from the file itself. Only the three plain rotations are
                // mapped, so flipped or transposed tags and any read error leave the angle at 0.
                try {
                    ExifInterface exif = new ExifInterface(imagePath);
                    int exifOrientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
                    switch (exifOrientation) {
                        case ExifInterface.ORIENTATION_ROTATE_90:
                            orientation = 90;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_180:
                            orientation = 180;
                            break;
                        case ExifInterface.ORIENTATION_ROTATE_270:
                            orientation = 270;
                            break;
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

                Matrix matrixRotate = new Matrix();
                // Rotating by the EXIF angle swaps the dimensions for 90 and 270, so the 2000 by
                // 1500 example becomes 1500 by 2000.
                matrixRotate.postRotate(orientation);
                // With an orientation of 0 this still copies the bitmap, which is then handed to
                // the crop screen through AppHelper.backgroundBitmap.
                AppHelper.backgroundBitmap = Bitmap.createBitmap(pickedBitmap, 0, 0, pickedBitmap.getWidth(), pickedBitmap.getHeight(), matrixRotate, true);

                // Because this activity finishes after starting the crop screen, back from that
                // screen does not return to this instance.
                activity.startActivity(new Intent(activity, Square_CROP_Activity.class));
                activity.finish();

                System.gc();
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(this, "This image could not be opened", Toast.LENGTH_SHORT).show();
            }

        }
    }

    /**
     * Maps a gallery content URI to a file path through the media store's DATA column. A null URI
     * gives null, and when the query yields no cursor the URI's own path is used.
     */
    private String getRealPathFromURI(Uri contentUri) {

        String result = null;
        if (contentUri == null) return null;

        else {
            final String[] projection = {MediaStore.Images.Media.DATA};
            // managedQuery ties the cursor to this activity's lifecycle.
            Cursor cursor = managedQuery(contentUri, projection, null, null, null);
            if (cursor != null) {
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read. A cursor with no rows or no data column throws, and
                // the caller reports it.
                cursor.moveToFirst();
                result = cursor.getString(column_index);
                cursor.close();
            } else {
                result = contentUri.getPath();
            }
            return result;
        }
    }

    /**
     * Reapplies the saved background, face bitmap, frame and their matrices. When a cropped
     * background is waiting in backgroundBitmap, it takes priority over the first background URL
     * and the backgroundCropped flag is cleared, so it is used only once.
     */
    public static void restoreImages(Select_FRAME_Activity activity) {

        //set previous background
        if (AppHelper.backgroundCropped && AppHelper.backgroundBitmap != null) {

            // Shows the bitmap left by the crop screen and rebinds the background thumbnails.
            activity.backgroundImage.setImageBitmap(AppHelper.backgroundBitmap);
            AppHelper.backgroundCropped = false;

            activity.bgRecycler.getAdapter().notifyDataSetChanged();

        } else if (activity.bgPaths.size() != 0 && !activity.bgPaths.get(0).equals("")) {

            // Otherwise the first background URL is loaded with the spinner shown. Hiding the
            // spinner is left to BackgroundImageListener, which receives this activity.
            activity.bgProgress.setVisibility(View.VISIBLE);
            RequestBuilder glideRequest = Glide.with(activity).load(activity.bgPaths.get(0));

            BackgroundImageListener requestListener = new BackgroundImageListener(activity);

            glideRequest.listener(null);
            glideRequest.addListener(requestListener);
            glideRequest.into(activity.backgroundImage);
        }

        //set previous face image
        activity.faceImage.setImageBitmap(AppHelper.originalBitmap);

        // set previous frame
        // The frame is loaded only when the first path is present and not empty. Loading it also
        // makes the frame, not the face, the target for touch.
        if (activity.framePaths.size() != 0 && !activity.framePaths.get(0).equals("")) {

            activity.frameProgress.setVisibility(View.VISIBLE);
            RequestBuilder glideRequest = Glide.with(activity).load(activity.framePaths.get(0));

            // FrameImageListener receives the activity, just as BackgroundImageListener does
            // above.
            FrameImageListener imageListener = new FrameImageListener(activity);

            glideRequest.listener(null);
            glideRequest.addListener(imageListener);
            glideRequest.into(activity.frameImage);

            activity.frameImage.setEnabled(true);
            activity.faceImage.setEnabled(false);
        }

        // If the frame was never moved, the saved matrix is replaced with identity so later drags
        // start from scratch. A saved matrix is also put in the live one, which each touch shows.
        if (AppHelper.frameMoved) {
            activity.frameImage.setImageMatrix(AppHelper.savedFrameMatrix);
            activity.frameMatrix.set(AppHelper.savedFrameMatrix);
        } else {
            AppHelper.savedFrameMatrix = new Matrix();
        }

        // The face follows the same rule, using faceMoved and savedFaceMatrix.
        if (AppHelper.faceMoved) {
            activity.faceImage.setImageMatrix(AppHelper.savedFaceMatrix);
            activity.faceMatrix.set(AppHelper.savedFaceMatrix);
        } else {
            AppHelper.savedFaceMatrix = new Matrix();
        }
    }

    /**
     * Back first closes an open background panel and goes no further. Only when that panel is
     * closed does it leave for Erase_PHOTO_Activity. The destination, an empty save location and
     * the finish action are stored in Global's static fields before showAdAndNavigate runs,
     * because that call receives only the source activity.
     */
    @Override
    public void onBackPressed() {

        if (bgListLayout.getVisibility() == View.VISIBLE) {
            AppHelper.collapseView(bgListLayout);
            dimNavIcons();
        } else {
            Global.sourceActivity = this;
            Global.targetActivityClass = Erase_PHOTO_Activity.class;
            Global.imageSaveLocation = "";
            Global.onCompleteAction = "finish";
            Global.showAdAndNavigate(Global.sourceActivity);
        }
    }

    /**
     * Dispatches the toolbar icons and the two mode tabs by view id.
     */
    @Override
    public void onClick(View view) {

        switch (view.getId()) {

            case R.id.ic_back:
                onBackPressed();
                break;

            case R.id.ic_next:

                // An open background panel is closed and the icons dimmed before the snapshot is
                // taken.
                if (bgListLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(bgListLayout);
                    dimNavIcons();
                }

                // Builds the layout's drawing cache and copies it into AppHelper.previewBitmap, so
                // the background, face and frame as arranged now are handed to
                // Image_EDIT_Activity. The copy is made before the cache is turned off again.
                mainLayout.setDrawingCacheEnabled(true);
                mainLayout.buildDrawingCache(true);
                AppHelper.previewBitmap = Bitmap.createBitmap(mainLayout.getDrawingCache());
                mainLayout.setDrawingCacheEnabled(false);

                // Uses the same hand-off as back, but targets Image_EDIT_Activity with an empty
                // completion action.
                Global.sourceActivity = this;
                Global.targetActivityClass = Image_EDIT_Activity.class;
                Global.imageSaveLocation = "";
                Global.onCompleteAction = "";
                Global.showAdAndNavigate(Global.sourceActivity);

                break;

            case R.id.ic_gallery:

                // Starts the pick with request code 1. The result arrives in onActivityResult,
                // which reads only the result code.
                startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 1);

                AppHelper.collapseView(bgListLayout);
                break;

            // Toggles the frames panel. The background panel is closed first, both icons are
            // dimmed, and the frames icon is brightened only if the panel opens, so closing it
            // leaves the icon dimmed. A visibility of INVISIBLE matches neither branch and is left
            // unchanged.
            case R.id.ic_frames:

                if (bgListLayout.getVisibility() == View.VISIBLE)
                    AppHelper.collapseView(bgListLayout);

                dimNavIcons();

                if (framesListLayout.getVisibility() == View.GONE) {
                    AppHelper.expandView(framesListLayout);
                    framesIcon.setAlpha(1.0f);
                } else if (framesListLayout.getVisibility() == View.VISIBLE)
                    AppHelper.collapseView(framesListLayout);
                break;

            // Mirrors the frames toggle for the background panel, closing the frames panel first.
            case R.id.ic_background:

                if (framesListLayout.getVisibility() == View.VISIBLE)
                    AppHelper.collapseView(framesListLayout);

                dimNavIcons();

                if (bgListLayout.getVisibility() == View.GONE) {
                    AppHelper.expandView(bgListLayout);
                    backgroundIcon.setAlpha(1.0f);
                } else if (bgListLayout.getVisibility() == View.VISIBLE)
                    AppHelper.collapseView(bgListLayout);
                break;

            // Hands touch to the face. It acts only when the frame is enabled and the face is not,
            // so tapping the tab that is already active changes nothing. The frame tab gets the
            // bordered style and the face tab the filled one.
            case R.id.txt_face:

                if (frameImage.isEnabled() && !faceImage.isEnabled()) {

                    frameImage.setEnabled(false);
                    faceImage.setEnabled(true);

                    frameTab.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    frameTab.setTextColor(getResources().getColor(R.color.Theme));

                    faceTab.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    faceTab.setTextColor(getResources().getColor(R.color.colorText));

                }
                break;

            // Reverses the face tab: enables the frame, disables the face and swaps the two tab
            // styles back.
            case R.id.txt_frame:

                if (!frameImage.isEnabled() && faceImage.isEnabled()) {

                    frameImage.setEnabled(true);
                    faceImage.setEnabled(false);
                    frameTab.setBackground(getResources().getDrawable(R.drawable.bg_accent_round));
                    frameTab.setTextColor(getResources().getColor(R.color.colorText));

                    faceTab.setBackground(getResources().getDrawable(R.drawable.bg_accent_round_border));
                    faceTab.setTextColor(getResources().getColor(R.color.Theme));
                }
                break;
        }
    }

    /**
     * Dims both panel icons to 0.7 alpha. Callers set an icon back to 1.0 when its panel opens, so
     * full opacity marks the open panel.
     */
    public final void dimNavIcons() {

        framesIcon.setAlpha(0.7f);
        backgroundIcon.setAlpha(0.7f);
    }


    /**
     * Moves the face image. A first finger starts a drag, and a second finger more than 10 pixels
     * away starts a pinch. Each move rebuilds faceMatrix from AppHelper.savedFaceMatrix and
     * applies the whole gesture since it began. Any finger lifting commits the result and ends the
     * gesture.
     */
    public final class FaceTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageView imageView = (ImageView) view;
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    touchStart.set(event.getX(), event.getY());
                    touchMode = 1;
                    touchPoints = null;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    // Fingers 10 pixels apart or closer keep drag mode, which avoids dividing
                    // later spreads by a tiny start value. The rotation data is still recorded.
                    startSpread = spacingOf(Select_FRAME_Activity.this, event);
                    if (startSpread > 10f) {
                        midpoint(midPoint, event);
                        touchMode = 2;
                    }

                    touchPoints = new float[4];
                    touchPoints[0] = event.getX(0);
                    touchPoints[1] = event.getX(1);
                    touchPoints[2] = event.getY(0);
                    touchPoints[3] = event.getY(1);
                    startAngle = angle(event);
                    Log.e("Rotate", "" + startAngle);

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (touchMode == 1) {

                        // Rebuilding from the saved matrix keeps the offset absolute. Going down
                        // at (100, 200) and moving to (130, 190) gives a translation of (30, -10)
                        // on top of the matrix saved at the last lift, not on top of the previous
                        // move.
                        faceMatrix.set(AppHelper.savedFaceMatrix);

                        float dx = event.getX() - touchStart.x;
                        float dy = event.getY() - touchStart.y;
                        faceMatrix.postTranslate(dx, dy);

                    }

                    if (touchMode == 2) {


                        // Mode 2 is set only when a second finger goes down and is cleared
                        // whenever a finger lifts, so spacing and angle here always have two
                        // pointers to read.
                        float newDist = spacingOf(Select_FRAME_Activity.this, event);
                        if (newDist > 10f) {
                            faceMatrix.set(AppHelper.savedFaceMatrix);
                            // The scale is relative to the spacing when the second finger went
                            // down: 100 pixels growing to 150 gives 1.5, applied about the
                            // starting midpoint.
                            float scale = (newDist / startSpread);
                            faceMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (touchPoints != null) {
                            currentAngle = angle(event);

                            // Angle change in degrees since the second finger went down; for
                            // example, 0 at the start and 90 now rotates by 90.
                            float diff = currentAngle - startAngle;

                            float values[] = new float[9];
                            faceMatrix.getValues(values);
                            float transX = values[Matrix.MTRANS_X];
                            float transY = values[Matrix.MTRANS_Y];
                            float scaleX = values[Matrix.MSCALE_X];
                            // The rotation pivot is the matrix translation plus a quarter of the
                            // view size, multiplied by the x scale on both axes. Width and height
                            // are ints, so the quarter is truncated first: a width of 402 at scale
                            // 1.5 gives 100 times 1.5, an offset of 150.
                            final float centerX = transX + (scaleX * (imageView.getWidth() / 4));
                            final float centerY = transY + (scaleX * (imageView.getHeight() / 4));

                            faceMatrix.postRotate(diff, centerX, centerY);

                        }
                    }
                    // This flag tells restoreImages to reapply AppHelper.savedFaceMatrix to the face
                    // instead of resetting it.
                    AppHelper.faceMoved = true;
                    imageView.setImageMatrix(faceMatrix);

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // Commits the gesture so the next one starts from here. Mode drops to 0 on any
                    // lift, so a finger left on screen does not drag, although a new second finger
                    // can start another pinch.
                    AppHelper.savedFaceMatrix.set(faceMatrix);
                    touchMode = 0;

                    touchPoints = null;
                    break;
            }

            // Perform the transformation
            AppHelper.faceMoved = true;
            imageView.setImageMatrix(faceMatrix);

            return true; // indicate event was handled
        }
    }

    /**
     * Applies the same gesture handling as FaceTouchListener to frameMatrix and
     * AppHelper.savedFrameMatrix. It shares touchMode, touchStart, startSpread, midPoint and the
     * angle fields with the face listener.
     */
    public final class FrameTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View view, MotionEvent event) {
            ImageView imageView = (ImageView) view;
            // Handle touch events here...
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:

                    touchStart.set(event.getX(), event.getY());
                    touchMode = 1;
                    touchPoints = null;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:

                    // Uses the same 10-pixel threshold as the face: closer fingers stay in drag
                    // mode.
                    startSpread = spacingOf(Select_FRAME_Activity.this, event);
                    if (startSpread > 10f) {
                        midpoint(midPoint, event);
                        touchMode = 2;
                    }

                    touchPoints = new float[4];
                    touchPoints[0] = event.getX(0);
                    touchPoints[1] = event.getX(1);
                    touchPoints[2] = event.getY(0);
                    touchPoints[3] = event.getY(1);
                    startAngle = angle(event);
                    Log.e("Rotate", "" + startAngle);

                    break;

                case MotionEvent.ACTION_MOVE:

                    if (touchMode == 1) {

                        // Each move restarts from the matrix saved at the last finger
                        // lift, so the drag offset is always relative to the ACTION_DOWN point.
                        frameMatrix.set(AppHelper.savedFrameMatrix);

                        float dx = event.getX() - touchStart.x;
                        float dy = event.getY() - touchStart.y;
                        frameMatrix.postTranslate(dx, dy);

                    }

                    if (touchMode == 2) {


                        float newDist = spacingOf(Select_FRAME_Activity.this, event);
                        if (newDist > 10f) {
                            frameMatrix.set(AppHelper.savedFrameMatrix);
                            // For example, fingers 80 pixels apart at the start and 40 now give a
                            // scale of 0.5 about the starting midpoint, shrinking the frame to
                            // half size.
                            float scale = (newDist / startSpread);
                            frameMatrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }

                        if (touchPoints != null) {
                            currentAngle = angle(event);

                            float diff = currentAngle - startAngle;

                            float values[] = new float[9];
                            frameMatrix.getValues(values);
                            float transX = values[Matrix.MTRANS_X];
                            float transY = values[Matrix.MTRANS_Y];
                            float scaleX = values[Matrix.MSCALE_X];
                            // The pivot is computed as for the face, from the matrix after any
                            // scale applied on this move.
                            final float centerX = transX + (scaleX * (imageView.getWidth() / 4));
                            final float centerY = transY + (scaleX * (imageView.getHeight() / 4));

                            frameMatrix.postRotate(diff, centerX, centerY);

                        }
                    }
                    // This flag tells restoreImages to reapply AppHelper.savedFrameMatrix to the
                    // frame instead of resetting it.
                    AppHelper.frameMoved = true;
                    imageView.setImageMatrix(frameMatrix);

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    // The frame's live matrix is committed here; restoreImages reads it back when
                    // frameMoved is set.
                    AppHelper.savedFrameMatrix.set(frameMatrix);
                    touchMode = 0;


                    touchPoints = null;
                    break;
            }

            // Perform the transformation
            AppHelper.frameMoved = true;
            imageView.setImageMatrix(frameMatrix);

            return true; // indicate event was handled
        }
    }


    /**
     * Static entry to spacing for the touch listeners. It needs an activity because spacing is an
     * instance method.
     */
    public static float spacingOf(Select_FRAME_Activity activity, MotionEvent event) {

        return activity.spacing(event);
    }

    /**
     * Direction in degrees from pointer 1 to pointer 0, from atan2, in the range -180 to 180.
     * Pointer 0 at (200, 100) with pointer 1 at (100, 100) gives 0, and pointer 0 at (100, 200)
     * with pointer 1 at (100, 100) gives 90. The event must carry at least two pointers.
     */
    public final float angle(MotionEvent event) {
        double delta_x = (event.getX(0) - event.getX(1));
        double delta_y = (event.getY(0) - event.getY(1));
        double radians = Math.atan2(delta_y, delta_x);
        return (float) Math.toDegrees(radians);
    }

    /**
     * Writes into the given point instead of creating a new one per event; for example, (0, 0) and
     * (100, 50) give (50, 25).
     */
    public final void midpoint(PointF point, MotionEvent event) {
        float sumX = event.getX(0) + event.getX(1);
        float sumY = event.getY(0) + event.getY(1);
        point.set(sumX / 2, sumY / 2);
    }

    /**
     * Straight-line distance between pointers 0 and 1; for example, (0, 0) and (30, 40) give 50.
     */
    public final float spacing(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }

}
