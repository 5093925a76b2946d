/*
 * An Android photo-editing screen that shows a preview bitmap, lets the user open tool panels
 * (sliders, blend-mode overlays, stickers, text), and stacks stickers and rendered text as
 * StickerViews over the photo. onCreate finds the views, fills the horizontal lists and registers
 * this class as the click listener; onClick then opens or closes the panels, collapsing the others
 * first, and dims the tool buttons. Slider moves rebuild the picture from sourceBitmap each time,
 * and the result is kept in baseBitmap when a drag ends. Static fields (activity, mainLayout,
 * stickerLayout, stickerViews, currentSticker, blendMode, overlayMatrix) hold state shared with
 * static helpers such as addSticker, so onCreate must run before them. Saving captures the whole
 * composed layout as a JPEG, and both save and leave hand off through the Global fields before
 * Global.showAdAndNavigate.
 */
package com.torrivio.womensareephotosuit.photoeditor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.photo.editor.main.DelayedFilterPanel;
import app.photo.editor.main.EditPresenter;
import app.callback.FontItemBinder;
import app.callback.ThumbnailItemBinder;
import app.callback.ToolItemBinder;
import app.callback.MediaScanListener;
import app.callback.StickerLoadCallback;
import app.adapter.GenericAdapter;
import app.photo.editor.main.contract.EditContract;
import app.photo.editor.main.sticker.StickerView;
import app.util.AppHelper;

import androidx.appcompat.app.AppCompatActivity;
import app.colorpicker.ColorPicker;
import app.colorpicker.OnColorSelectedListener;
import app.colorpicker.PickerHelper;
import app.colorpicker.dialog.ColorDialog;
import app.colorpicker.dialog.ColorSelectListener;
import app.colorpicker.dialog.ColorTarget;
import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.LightnessSlider;
import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.zomato.photofilters.imageprocessors.Filter;
import com.zomato.photofilters.imageprocessors.subfilters.ContrastSubFilter;
import com.zomato.photofilters.imageprocessors.subfilters.SaturationSubfilter;
import com.zomato.photofilters.utils.ThumbnailCallback;
import image.ImageFilter;
import image.curve.BrightnessFilter;

import com.torrivio.womensareephotosuit.photoeditor.App_Constant.Global;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class Image_EDIT_Activity extends AppCompatActivity implements View.OnClickListener,
        ThumbnailCallback, SeekBar.OnSeekBarChangeListener {

    /**
     * Root layout of the composed picture; saving captures its drawing cache, and a tap on it
     * closes whichever panel is open.
     */
    public static RelativeLayout mainLayout;

    public RecyclerView stickerList;

    /**
     * Container that every StickerView from addSticker is added to, filling its whole size.
     */
    public static RelativeLayout stickerLayout;
    /**
     * Stacking order of the added stickers: addSticker appends to the end, and onTop moves a
     * sticker to the end, so the last entry is the top one.
     */
    public static ArrayList<View> stickerViews = new ArrayList<>();
    public ImageView stickerButton;
    public FrameLayout textFrameLayout;

    static {
        System.loadLibrary("NativeImageProcessor");
    }

    public ImageView backButton;
    public RelativeLayout addTextLayout;
    public ImageView selectedColorButton;
    public ImageView selectColorButton;
    public Dialog textDialog;
    public EditText editText;
   /**
    * Last text confirmed in the text dialog, trimmed; it is prefilled into the dialog the next
    * time the dialog opens.
    */
   public String textContent = "";
    public ImageView textButton;
    public TextView textView;
    public TextView doneText;


    public SeekBar contrastSeekBar;
    public SeekBar brightnessSeekBar;
    public SeekBar saturationSeekBar;

    /**
     * The preview as this screen received it. Slider updates always work on a copy of it, so each
     * recomputation starts from the same unfiltered pixels.
     */
    public Bitmap sourceBitmap;
    /**
     * Static reference to the live instance, used by static addSticker, by applyOverlay to reach
     * resources, and for dialogs and toasts.
     */
    public static Activity activity;

    public AssetManager assets;
    /**
     * Starts as a mutable copy of sourceBitmap and is replaced with the slider result each time a
     * drag on a seek bar ends.
     */
    public Bitmap baseBitmap;
    public ImageView saveButton;
    public ImageView mainImage;
    public RelativeLayout filterContainer;
    public ImageView filterButton;
    /**
     * Neutral saturation; slider progress p maps to p * 0.1, so progress 10 gives 1.0.
     */
    public float saturation = 1.0f;
    /**
     * Neutral contrast; slider progress p maps to (p + 10) * 0.1, so progress 0 gives 1.0.
     */
    public float contrast = 1.0f;
    /**
     * Brightness offset; slider progress p maps to p - 100, so the middle position 100 gives 0.
     */
    public int brightness = 0;
    /**
     * The sticker currently in edit mode; it stays null until the first sticker is added.
     */
    public static StickerView currentSticker;
    /**
     * Created at the end of onCreate; the seek bar callbacks check it for null before using it.
     */
    public EditContract presenter;
    public String blendModeLabel;
    public RecyclerView fontList;
    /**
     * File names found in the "fonts" asset folder, shown in fontList.
     */
    public ArrayList<String> fontFiles = new ArrayList<>();
    public ArrayList<String> stickerUrls = new ArrayList<>();
    public RecyclerView filterList;
    public RelativeLayout overlayContainer;
    public RecyclerView overlayTypeList;
    public RecyclerView overlayList;
    /**
     * Slider panel inside filterContainer; it is collapsed together with that container.
     */
    public static LinearLayout filterLayout;
    public ImageView overlayButton;
    /**
     * Overlay drawables in list order; applyOverlay looks up every index here except 0, which it
     * decodes from R.drawable.ol instead.
     */
    public List<Integer> overlayResIds = new ArrayList();

    /**
     * Blend mode used by applyOverlay; it is static and starts as OVERLAY, and toBlendMode maps
     * list positions to the possible values.
     */
    public static PorterDuff.Mode blendMode = PorterDuff.Mode.OVERLAY;

    /**
     * Single click handler for the tool buttons, the photo area, the color buttons and the text
     * dialog buttons. Cases that end in break fall through to dimToolButtons at the bottom, while
     * cases that return keep the button alphas they set themselves; a panel-opening case dims all
     * four tool buttons and then raises its own to full alpha.
     */
    @Override
    public void onClick(View view) {

        // Any tap first takes the current sticker out of edit mode.
        if (currentSticker != null)
            currentSticker.setInEdit(false);

        switch (view.getId()) {


            // Uses the same close-the-open-panel-first logic as the system back key.
            case R.id.ic_back:
                onBackPressed();
                return;

            // Clears edit mode again so the captured picture is taken with no sticker in edit
            // mode.
            case R.id.ic_save:
                if (currentSticker != null)
                    currentSticker.setInEdit(false);

                try {
                    mainLayout.setDrawingCacheEnabled(true);
                    mainLayout.buildDrawingCache(true);
                    // The drawing cache is copied before caching is turned off on the next line,
                    // because the layout may free its cache bitmap at that point.
                    Bitmap screenShot = Bitmap.createBitmap(mainLayout.getDrawingCache());
                    mainLayout.setDrawingCacheEnabled(false);
                    // Pictures go into a folder named after the app under the external storage
                    // root.
                    File root = new File(Environment.getExternalStorageDirectory()
                            + "/" + getString(R.string.app_name));
                    if (!root.exists()) {
                        Log.i("LLLLL_C","CREATE");
                        // The return value is not checked; if the folder cannot be made, opening
                        // the stream below throws and the catch shows the failure toast.
                        root.mkdirs();
                    }
                    // The current time in milliseconds keeps the names of consecutive saves
                    // distinct.
                    String photoName = "IMG_" + System.currentTimeMillis() + ".jpg";

                    File savedFile = new File(root.getAbsolutePath() + "/" + photoName);
                    Log.i("path...", "" + savedFile.getAbsolutePath());
                    FileOutputStream out = new FileOutputStream(savedFile);
                    // Quality 100 is the highest JPEG quality setting.
                    screenShot.compress(Bitmap.CompressFormat.JPEG, 100, out);
                    out.close();
                    // The media scan makes the new JPEG show up in gallery apps. Completion is
                    // handled by MediaScanListener.
                    MediaScannerConnection.scanFile(this, new String[]{savedFile.toString()}, null, new MediaScanListener(this));

                    // The Global fields must all be set before showAdAndNavigate, which is handed
                    // the source activity; imageSaveLocation is the same path the JPEG was written
                    // to.
                    Global.sourceActivity = this;
                    Global.targetActivityClass = Save_SHARE_Activity.class;
                    Global.imageSaveLocation = root.getAbsolutePath() + "/" + photoName;
                    Global.onCompleteAction = "finish";
                    Global.showAdAndNavigate(Global.sourceActivity);
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(activity, "The photo could not be saved", Toast.LENGTH_SHORT).show();
                    return;
                }

            // Closes the sticker, text and overlay panels; a second tap on the filter button
            // closes the filter panel and reaches dimToolButtons through the break.
            case R.id.ic_filter:

                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(stickerList);
                }
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(addTextLayout);
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(overlayContainer);
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(filterLayout);
                    AppHelper.collapseView(filterContainer);
                } else {
                    dimToolButtons();

                    // Posting defers opening the panel until the current click handling has
                    // finished on the main thread's message queue.
                    new Handler().post(new DelayedFilterPanel(this));

                    // Resets the sliders to neutral and attaches listeners each time the panel
                    // opens.
                    initSeekBars();
                    filterButton.setAlpha(1.0f);
                    return;
                }
                break;

            // Same toggle pattern as the filter case: close the other panels, then close this one
            // if it is open or open it and highlight its button.
            case R.id.ic_overlay:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(stickerList);
                }
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(addTextLayout);
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(filterLayout);
                    AppHelper.collapseView(filterContainer);
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) AppHelper.collapseView(overlayContainer);
                else {
                    dimToolButtons();
                    AppHelper.expandView(overlayContainer);
                    overlayButton.setAlpha(1.0f);
                    return;
                }
                break;


            // Buttons are dimmed first, unlike the other panel cases, so closing the sticker list
            // with return still leaves every button dimmed.
            case R.id.ic_sticker:
                dimToolButtons();
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(addTextLayout);
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(filterLayout);
                    AppHelper.collapseView(filterContainer);
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(overlayContainer);
                }

                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(stickerList);
                    return;
                }
                // Only the GONE state opens the list; a list that is INVISIBLE is left alone.
                if (stickerList.getVisibility() == View.GONE) {
                    AppHelper.expandView(stickerList);
                    // The list is refreshed on every open so entries that arrived from the sticker
                    // download since the last open are shown.
                    stickerList.getAdapter().notifyDataSetChanged();
                    stickerButton.setAlpha(1.0f);
                }
                return;


            // A second tap on the text button closes the text panel; otherwise, when the panel is
            // GONE, a dialog asks for the text.
            case R.id.ic_text:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(stickerList);
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(overlayContainer);
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(filterLayout);
                    AppHelper.collapseView(filterContainer);
                }
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(addTextLayout);
                    break;
                } else if (addTextLayout.getVisibility() == View.GONE) {
                    dimToolButtons();
                    textDialog = new Dialog(activity, R.style.CustomDialog);
                    textDialog.setContentView(R.layout.text_dialog);
                    WindowManager.LayoutParams params = new WindowManager.LayoutParams();
                    params.copyFrom(textDialog.getWindow().getAttributes());
                    // The attributes are applied after show(), once the dialog window exists.
                    params.height = WindowManager.LayoutParams.WRAP_CONTENT;
                    params.width = WindowManager.LayoutParams.MATCH_PARENT;
                    // The dialog cannot be dismissed by back or by an outside tap, so only its OK
                    // and Cancel buttons close it.
                    textDialog.setCancelable(false);
                    textDialog.show();
                    textDialog.getWindow().setAttributes(params);
                    editText = textDialog.findViewById(R.id.editText);
                    editText.setText(this.textContent);
                    // The dialog buttons use this same listener, so their clicks come back through
                    // onClick as btn_ok and btn_cancel.
                    textDialog.findViewById(R.id.btn_ok).setOnClickListener(this);
                    textDialog.findViewById(R.id.btn_cancel).setOnClickListener(this);
                    textButton.setAlpha(1.0f);
                }
                return;

            // A tap on the photo closes only the first open panel, checked in the order sticker,
            // text, overlay, filter; with nothing open it returns and leaves the button alphas as
            // they were.
            case R.id.relative_main:
                if (stickerList.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(stickerList);
                    break;
                }
                if (addTextLayout.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(addTextLayout);
                    break;
                }
                if (overlayContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(overlayContainer);
                    break;
                }
                if (filterContainer.getVisibility() == View.VISIBLE) {
                    AppHelper.collapseView(filterLayout);
                    AppHelper.collapseView(filterContainer);
                    break;
                }
                return;

            case R.id.img_selected_color:
            // Both the swatch and the picker button open the same color dialog.
            case R.id.img_select_color:
                this.showColorPicker();
                return;


            // Cancel closes the dialog without touching textContent, then the break dims the tool
            // buttons.
            case R.id.btn_cancel:
                if (textDialog != null){
                    try {
                        textDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                this.textDialog.dismiss();
                break;


            case R.id.btn_ok:
                if (textDialog != null){
                    try {
                        textDialog.dismiss();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                this.textDialog.dismiss();
                // The length is checked before trimming, so empty input leaves the panel closed
                // and the old text unchanged, while input of only spaces passes and is stored as
                // an empty string.
                if (editText.getText().toString().length() == 0) {
                    return;
                }
                // The text panel opens only after valid input; the typed text is then shown in
                // textView for styling.
                if (addTextLayout.getVisibility() == View.GONE) {
                    AppHelper.expandView(addTextLayout);
                }
                this.textDialog.dismiss();
                this.textContent = this.editText.getText().toString().trim();
                textView.setText(textContent);
                return;


            case R.id.textView_done:
                // Done needs non-empty text in textView; otherwise it only shows a toast.
                if ((textView).getText().length() != 0) {
                    if (addTextLayout.getVisibility() == View.VISIBLE) {
                        AppHelper.collapseView(addTextLayout);
                    }

                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    // The keyboard is hidden only if it is currently accepting text.
                    if (imm.isAcceptingText()) {
                        imm.hideSoftInputFromWindow((doneText.getApplicationWindowToken()),
                                InputMethodManager.RESULT_UNCHANGED_SHOWN);
                    }

                    // The file name is fixed, so every Done overwrites the same PNG in internal
                    // storage.
                    File file = new File(getFilesDir(), "Text_" + 1 + ".png");
                    textFrameLayout.setDrawingCacheEnabled(true);
                    // Laying out the frame at its measured size gives the drawing cache those
                    // bounds before it is read.
                    textFrameLayout.layout(0, 0, textFrameLayout.getMeasuredWidth(), textFrameLayout.getMeasuredHeight());
                    Bitmap textBitmap = textFrameLayout.getDrawingCache(true);
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        textBitmap.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
                        fileOutputStream.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    System.out.println("Robintext_path:" + file.getAbsolutePath());


                    // The written PNG is decoded back and added as a normal sticker; addSticker
                    // ignores a null bitmap.
                    addSticker(BitmapFactory.decodeFile(file.getAbsolutePath()));
                    break;
                } else {
                 Toast.makeText(activity, "Please Enter Text", Toast.LENGTH_SHORT).show();
                }
                return;

            default:
                return;
        }
        // Reached only through the break cases above.
        dimToolButtons();
    }

    /**
     * Sets up the screen in full-screen mode, stores the static activity, finds every view, and
     * fills the font, blend-mode and overlay lists plus the sticker download.
     * AppHelper.previewBitmap must already be set, because copying it here throws if it is null.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.image_edit_activity);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // Must be set before any list binder or addSticker uses the static reference.
        activity = this;

        this.assets = getAssets();

        this.saveButton = findViewById(R.id.ic_save);
        this.backButton = findViewById(R.id.ic_back);

        this.filterButton = findViewById(R.id.ic_filter);
        this.overlayButton = findViewById(R.id.ic_overlay);
        doneText = findViewById(R.id.textView_done);

        stickerLayout = findViewById(R.id.stickerLayout);
        mainLayout = findViewById(R.id.relative_main);
        stickerList = findViewById(R.id.recyler_sticker);
        stickerButton = findViewById(R.id.ic_sticker);

        addTextLayout = findViewById(R.id.relative_add_text);


        selectedColorButton = findViewById(R.id.img_selected_color);
        selectColorButton = findViewById(R.id.img_select_color);

        filterContainer = findViewById(R.id.relative_filter_container);


        brightnessSeekBar = findViewById(R.id.seekbar_brightness);
        textButton = findViewById(R.id.ic_text);
        mainImage = findViewById(R.id.main_image);


        filterLayout = findViewById(R.id.linear_edit_filter);

        fontList = findViewById(R.id.recycler_font_list);

        contrastSeekBar = findViewById(R.id.seekbar_contrast);
        saturationSeekBar = findViewById(R.id.seekbar_saturation);
         textFrameLayout = findViewById(R.id.Text_frame_layout);

        overlayContainer = findViewById(R.id.relative_overlay_container);
        filterList = findViewById(R.id.recyler_filter);
        overlayTypeList = findViewById(R.id.recyler_overlay_type);
        textView = findViewById(R.id.Text_txt);
        overlayList = findViewById(R.id.recyler_overlay);


        fontList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        overlayTypeList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        stickerList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));

        filterList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        // Seek bars must already be found, because resetSliders sets their progress.
        dimToolButtons();
        resetSliders();

        try {
            // The progress indicator is hidden here only if building or sending the request
            // throws.
            AppHelper.showProgress(this, true);
            ANRequest.GetRequestBuilder listOfStickersRequest = new ANRequest.GetRequestBuilder<>("http://assets.example/frames/Sticker");
            listOfStickersRequest.priority = Priority.HIGH;
            // The sticker list arrives asynchronously through StickerLoadCallback.
            new ANRequest(listOfStickersRequest).getAsJSONObject(new StickerLoadCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
            AppHelper.showProgress(this, false);
        }

        this.fontFiles.clear();

        try {


            // If the asset folder cannot be listed, the error is logged and the font list stays
            // empty.
            Collections.addAll(fontFiles, this.assets.list("fonts"));
        } catch (IOException e) {
            Log.e("LLLLLL", e.getMessage());
        }

        GenericAdapter fontAdapter = new GenericAdapter<>(fontFiles,
                R.layout.fonts_graphics);
        fontAdapter.renderer = new FontItemBinder(Image_EDIT_Activity.this);
        fontList.setAdapter(fontAdapter);
        // The label positions match toBlendMode's cases: OVERLAY at 0, SCREEN at 1, and so on up
        // to ADD at 5.
        ArrayList blendModeLabels = new ArrayList<>();

        blendModeLabels.add("OVERLAY");
        blendModeLabels.add("SCREEN");
        blendModeLabels.add("DARKEN");
        blendModeLabels.add("MULTIPLY");
        blendModeLabels.add("LIGHTEN");
        blendModeLabels.add("ADD");
        GenericAdapter overlayTypeAdapter = new GenericAdapter<>(blendModeLabels,
                R.layout.overlay_type_graphics);
        overlayTypeAdapter.renderer = new ToolItemBinder(Image_EDIT_Activity.this, blendModeLabels);
        overlayTypeList.setAdapter(overlayTypeAdapter);

        // Twenty entries; position 0 is the "none" entry, which applyOverlay handles as a special
        // case.
        overlayResIds.clear();
        overlayResIds.add(R.drawable.none);
        overlayResIds.add(R.drawable.ol11);
        overlayResIds.add(R.drawable.ol12);
        overlayResIds.add(R.drawable.ol13);
        overlayResIds.add(R.drawable.ol14);
        overlayResIds.add(R.drawable.ol15);
        overlayResIds.add(R.drawable.ol6);
        overlayResIds.add(R.drawable.ol7);
        overlayResIds.add(R.drawable.ol8);
        overlayResIds.add(R.drawable.ol9);
        overlayResIds.add(R.drawable.ol1);
        overlayResIds.add(R.drawable.ol2);
        overlayResIds.add(R.drawable.ol3);
        overlayResIds.add(R.drawable.ol4);
        overlayResIds.add(R.drawable.ol5);
        overlayResIds.add(R.drawable.ol10);
        overlayResIds.add(R.drawable.ol16);
        overlayResIds.add(R.drawable.ol17);
        overlayResIds.add(R.drawable.ol18);
        overlayResIds.add(R.drawable.ol19);
        GenericAdapter overlayAdapter = new GenericAdapter<>(overlayResIds,
                R.layout.overlay_graphics);
        overlayAdapter.renderer = new ThumbnailItemBinder(Image_EDIT_Activity.this);
        overlayList.setAdapter(overlayAdapter);

        sourceBitmap = AppHelper.previewBitmap;
        // The ARGB_8888 mutable copy can be drawn into, and sourceBitmap keeps the untouched
        // pixels.
        baseBitmap = sourceBitmap.copy(Bitmap.Config.ARGB_8888, true);
       mainImage.setImageBitmap(sourceBitmap);


        mainLayout.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        textButton.setOnClickListener(this);
        filterButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
        stickerButton.setOnClickListener(this);
        overlayButton.setOnClickListener(this);
        doneText.setOnClickListener(this);
        selectedColorButton.setOnClickListener(this);
        selectColorButton.setOnClickListener(this);


        // Created last, so seek bar callbacks that fire before this point find it null and do
        // nothing.
        presenter = new EditPresenter(this);
        // The screen starts with the overlay panel open and its button highlighted, while the
        // other three stay dimmed from the call above.
        overlayContainer.setVisibility(View.VISIBLE);
        overlayButton.setAlpha(1.0f);
        overlayButton.setVisibility(View.VISIBLE);
    }

    /**
     * Brightness is passed to the presenter as an offset from -100 to 100. Contrast and saturation
     * are stored on the activity, then the preview is rebuilt here from a copy of sourceBitmap
     * with all three stored values. Example: contrast progress 20 gives (20 + 10) * 0.1 = 3.0, and
     * saturation progress 30 gives 3.0.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (presenter != null) {
            if (seekBar.getId() == R.id.seekbar_brightness) {
                presenter.onBrightnessChanged(progress - 100);
            }
            if (seekBar.getId() == R.id.seekbar_contrast) {
                float newContrast = (progress + 10) * 0.1f;
                EditPresenter editPresenter = (EditPresenter) presenter;
                editPresenter.activity.contrast = newContrast;
                List filters = new ArrayList<>();
                filters.add(new ContrastSubFilter(newContrast));
                filters.add(new BrightnessFilter(editPresenter.activity.brightness));
                filters.add(new SaturationSubfilter(editPresenter.activity.saturation));
                Image_EDIT_Activity editActivity = editPresenter.activity;
                ImageView imageView = editActivity.mainImage;
                // Each move starts from a fresh copy of sourceBitmap with the stored values, in the
                // order of the release, so dragging does not stack the effect on its own output.
                Bitmap bitmap = getSourceBitmap(editActivity).copy(Bitmap.Config.ARGB_8888, true);
                // copy can return null, in which case no filter runs and the image view is
                // cleared.
                if (bitmap != null) {
                    for (ImageFilter subFilter : (List<ImageFilter>) filters) {
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            // retry once after freeing memory
                            System.gc();
                            try {
                                // If the retry also runs out of memory, bitmap keeps the previous
                                // stage's output, so only this filter is skipped.
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onContrastChanged", "LLLLLLLLLL");
            }
            if (seekBar.getId() == R.id.seekbar_saturation) {
                // Saturation progress 0 gives 0.0 and 10 gives the neutral 1.0.
                float newSaturation = progress * 0.1f;
                EditPresenter editPresenter = (EditPresenter) presenter;
                editPresenter.activity.saturation = newSaturation;
                List filters = new ArrayList<>();
                filters.add(new ContrastSubFilter(editPresenter.activity.contrast));
                filters.add(new BrightnessFilter(editPresenter.activity.brightness));
                filters.add(new SaturationSubfilter(newSaturation));
                Image_EDIT_Activity editActivity = editPresenter.activity;
                ImageView imageView = editActivity.mainImage;
                // Rebuilt from the source with the same filter order as the contrast branch.
                Bitmap bitmap = getSourceBitmap(editActivity).copy(Bitmap.Config.ARGB_8888, true);
                if (bitmap != null) {
                    for (ImageFilter subFilter : (List<ImageFilter>) filters) {
                        try {
                            bitmap = subFilter.apply(bitmap);
                        } catch (OutOfMemoryError e) {
                            System.gc();
                            try {
                                bitmap = subFilter.apply(bitmap);
                            } catch (OutOfMemoryError ignored) {
                            }
                        }
                    }
                }
                imageView.setImageBitmap(bitmap);
                Log.e("onSaturationChanged", "LLLLLLLLLL");
            }
        }
    }

    /**
     * Only forwards the start of a drag to the presenter.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        EditContract eventListener = this.presenter;
        if (eventListener != null) {
            eventListener.onStartTracking();
        }
    }

    /**
     * Runs when a drag ends on any of the three seek bars, brightness included.
     */
    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        EditContract eventListener = this.presenter;
        if (eventListener != null) {
            EditPresenter editPresenter = (EditPresenter) eventListener;
            // When a drag ends, the image is rebuilt from the original source with the stored
            // contrast, brightness and saturation, applied in that order, as the drags preview it.
            // The result becomes the new baseBitmap.
            Bitmap bitmap = getSourceBitmap(editPresenter.activity).copy(Bitmap.Config.ARGB_8888, true);
            ArrayList filters = new ArrayList();
            filters.add(new ContrastSubFilter(editPresenter.activity.contrast));
            filters.add(new BrightnessFilter(editPresenter.activity.brightness));
            filters.add(new SaturationSubfilter(editPresenter.activity.saturation));
            Image_EDIT_Activity editActivity = editPresenter.activity;
            if (bitmap != null) {
                Iterator it = filters.iterator();

                while (it.hasNext()) {
                    ImageFilter filterToApply = (ImageFilter) it.next();
                    try {
                        bitmap = filterToApply.apply(bitmap);
                    } catch (OutOfMemoryError e) {
                        System.gc();
                        try {
                            // As in the preview, a second out-of-memory failure skips only this
                            // filter and keeps the output so far.
                            bitmap = filterToApply.apply(bitmap);
                        } catch (OutOfMemoryError ignored) {
                        }
                    }
                }
            }
            editActivity.baseBitmap = bitmap;
            // Resets the shared selected index to -1 and refreshes the filter list so its items
            // rebind against that value.
            AppHelper.selectedIndex = -1;
            getFilterList(editPresenter.activity).getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Builds and shows a color-picker dialog. The color confirmed with OK colors the text and the
     * selected-color swatch; cancel leaves both as they were.
     */
    public final void showColorPicker() {

        ColorDialog colorPickerBuilder = new ColorDialog(this);
        colorPickerBuilder.builder.setTitle("Choose Color");
        // The dialog opens with the app's primary color as its only initial color.
        colorPickerBuilder.initialColors[0] = this.getResources().getColor(R.color.colorPrimary);
        colorPickerBuilder.colorPicker.setRenderer(PickerHelper.wheelDrawer(ColorPicker.WheelType.FLOWER));
        // Flower wheel with a density of 12, passed straight to the picker.
        colorPickerBuilder.colorPicker.setDensity(12);


        // Colors picked while the dialog is open are not applied; only OK applies one through
        // ColorSelectListener and the callback below.
        colorPickerBuilder.colorPicker.addOnColorSelectedListener(new OnColorSelectedListener() {
            public void onColorSelected(int selectedColor) {
            }
        });

        ColorTarget callback = new ColorTarget() {
            @Override
            public void setColor(int selectedColor, Integer[] allColors) {
                textView.setTextColor(selectedColor);
                selectedColorButton.setImageDrawable(new ColorDrawable(selectedColor));
            }
        };

        colorPickerBuilder.builder.setPositiveButton("ok", new ColorSelectListener
                (colorPickerBuilder, callback));
        // Cancel has an empty handler, so it only closes the dialog.
        colorPickerBuilder.builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });
        Context context = colorPickerBuilder.builder.getContext();
        // lastFilledIndex chooses which initial color the picker starts on.
        colorPickerBuilder.colorPicker.setInitialColors(colorPickerBuilder.initialColors, colorPickerBuilder.lastFilledIndex(colorPickerBuilder.initialColors).intValue());
        // Each optional part below (lightness slider, alpha slider, hex field, preview row) is
        // added to the dialog's column only if its builder flag is set.
        if (colorPickerBuilder.showLightnessSlider) {
            LinearLayout.LayoutParams lightnessParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorDialog.dimensionPx(context, R.dimen.default_slider_height));
            colorPickerBuilder.lightnessSlider = new LightnessSlider(context);
            colorPickerBuilder.lightnessSlider.setLayoutParams(lightnessParams);
            colorPickerBuilder.column.addView(colorPickerBuilder.lightnessSlider);
            colorPickerBuilder.colorPicker.setLightnessSlider(colorPickerBuilder.lightnessSlider);
            colorPickerBuilder.lightnessSlider.setColor(colorPickerBuilder.startColor(colorPickerBuilder.initialColors));
        }
        if (colorPickerBuilder.showAlphaSlider) {
            LinearLayout.LayoutParams alphaParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                    ColorDialog.dimensionPx(context, R.dimen.default_slider_height));
            colorPickerBuilder.alphaSlider = new AlphaSlider(context);
            colorPickerBuilder.alphaSlider.setLayoutParams(alphaParams);
            colorPickerBuilder.column.addView(colorPickerBuilder.alphaSlider);
            colorPickerBuilder.colorPicker.setAlphaSlider(colorPickerBuilder.alphaSlider);
            colorPickerBuilder.alphaSlider.setColor(colorPickerBuilder.startColor(colorPickerBuilder.initialColors));
        }
        if (colorPickerBuilder.showColorEdit) {
            LinearLayout.LayoutParams editParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            colorPickerBuilder.colorEdit = (EditText) View.inflate(context, R.layout.picker_edit, null);
            colorPickerBuilder.colorEdit.setFilters(new InputFilter[]{new InputFilter.AllCaps()});
            colorPickerBuilder.colorEdit.setSingleLine();
            colorPickerBuilder.colorEdit.setVisibility(View.GONE);
            // The hex field allows two more characters when the alpha slider is shown, 9 instead
            // of 7.
            colorPickerBuilder.colorEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(colorPickerBuilder.showAlphaSlider ? 9 : 7)});
            colorPickerBuilder.column.addView(colorPickerBuilder.colorEdit, editParams);
            // The field starts with the hex form of the starting color, written with or without
            // alpha to match that slider.
            colorPickerBuilder.colorEdit.setText(PickerHelper.hexString(colorPickerBuilder.startColor(colorPickerBuilder.initialColors), colorPickerBuilder.showAlphaSlider));
            colorPickerBuilder.colorPicker.setColorEdit(colorPickerBuilder.colorEdit);
        }
        if (colorPickerBuilder.showPreview) {
            colorPickerBuilder.colorPreview = (LinearLayout) View.inflate(context, R.layout.color_preview, null);
            colorPickerBuilder.colorPreview.setVisibility(View.GONE);
            colorPickerBuilder.column.addView(colorPickerBuilder.colorPreview);
            // With at least one initial color, one swatch is inflated per filled entry, up to
            // maxPreviewSlots.
            if (colorPickerBuilder.initialColors.length != 0) {
                int i = 0;
                while (true) {
                    if (i >= colorPickerBuilder.initialColors.length) {
                        break;
                    }
                    // Previews are added for the initial colors in order, stopping at the first
                    // null entry or at the limit maxPreviewSlots.
                    if (i >= colorPickerBuilder.maxPreviewSlots || colorPickerBuilder.initialColors[i] == null) {
                        break;
                    }
                    LinearLayout selector = (LinearLayout) View.inflate(context, R.layout.color_selector, null);
                    ((ImageView) selector.findViewById(R.id.image_preview)).setImageDrawable(new ColorDrawable(colorPickerBuilder.initialColors[i].intValue()));
                    colorPickerBuilder.colorPreview.addView(selector);
                    i++;
                }
            } else {
                ImageView image = (ImageView) View.inflate(context, R.layout.color_selector, null);
                image.setImageDrawable(new ColorDrawable(Color.WHITE));
            }
            colorPickerBuilder.colorPreview.setVisibility(View.VISIBLE);
            colorPickerBuilder.colorPicker.setColorPreview(colorPickerBuilder.colorPreview, colorPickerBuilder.lastFilledIndex(colorPickerBuilder.initialColors));
        }
        // The dialog is built and shown only after every optional part has been added.
        colorPickerBuilder.builder.create().show();
    }

    /**
     * Static accessor for a given instance's text view.
     */
    public static TextView getTextView(Image_EDIT_Activity editActivity) {
        return editActivity.textView;
    }

    /**
     * Static accessor for sourceBitmap; the slider code uses it to get the unfiltered picture.
     */
    public static Bitmap getSourceBitmap(Image_EDIT_Activity editActivity) {
        return editActivity.sourceBitmap;
    }

    /**
     * Static accessor for the filter thumbnail list, refreshed when a slider drag ends.
     */
    public static RecyclerView getFilterList(Image_EDIT_Activity editActivity) {
        return editActivity.filterList;
    }

    /**
     * Runs the chosen filter on a 640 x 640 scaled copy of the preview, so the aspect ratio is not
     * kept, and shows it. Neither sourceBitmap nor baseBitmap is changed.
     */
    @Override
    public void onThumbnailClick(Filter filter) {
        mainImage.setImageBitmap(filter.processFilter(Bitmap.createScaledBitmap(AppHelper.previewBitmap, 640, 640, false)));
    }

    /**
     * Static and shared by every applyOverlay call; each call resets it first so scales from
     * earlier calls do not stack.
     */
    public static Matrix overlayMatrix = new Matrix();

    /**
     * Draws overlay overlayIndex over the preview photo using the current blendMode and shows the
     * result. On any failure it falls back to the plain preview.
     */
    public void applyOverlay(int overlayIndex) {

        // postScale multiplies onto the current matrix, so without this reset each call would grow
        // the overlay further.
        overlayMatrix.reset();
        Bitmap overlay, result = null;
        try {
            Bitmap bitmap = AppHelper.previewBitmap;
            // Position 0 decodes R.drawable.ol rather than the "none" entry in overlayResIds.
            if (overlayIndex == 0) {
                overlay = BitmapFactory.decodeResource(activity.getResources(), R.drawable.ol);
            } else {
                overlay = BitmapFactory.decodeResource(activity.getResources(), this.overlayResIds.get(overlayIndex));
            }
            Bitmap.Config config = bitmap.getConfig();
            // getConfig can return null for some bitmaps; ARGB_8888 is used then.
            if (config == null) {
                config = Bitmap.Config.ARGB_8888;
            }
            // The output has the preview's size; the overlay is scaled, but not moved, so it is
            // anchored at the top-left corner.
            Bitmap blended = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), config);
            try {
                Canvas canvas = new Canvas(blended);
                // The photo is drawn with no paint first, so the overlay drawn next blends against
                // it through the Xfermode.
                canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
                Paint artPaint = new Paint();
                artPaint.setXfermode(new PorterDuffXfermode(this.blendMode));
                if (bitmap.getHeight() > bitmap.getWidth()) {
                    // The 300 px overlay is scaled to the long side, e.g. a height of 1000 gives
                    // 3.33.
                    overlayMatrix.postScale((float) bitmap.getHeight() / 300, (float) bitmap.getHeight() / 300);
                } else {
                    // Landscape or square photos scale by the width, e.g. a width of 1200 gives
                    // 4.0.
                    overlayMatrix.postScale((float) bitmap.getWidth() / 300, (float) bitmap.getWidth() / 300);
                }
                canvas.drawBitmap(overlay, overlayMatrix, artPaint);
                result = blended;
            } catch (Exception e) {
                e.printStackTrace();
                if (blended == null) {
                    mainImage.setImageBitmap(AppHelper.previewBitmap);
                } else {
                    mainImage.setImageBitmap(blended);
                }
                result = blended;
            }

        } catch (Exception e) {
            e.printStackTrace();
            mainImage.setImageBitmap(null);
            result = null;
        }
        if (result == null) {
            mainImage.setImageBitmap(AppHelper.previewBitmap);
        } else {
            mainImage.setImageBitmap(result);
        }
    }

    /**
     * Turns a blend-mode list position into a PorterDuff mode: 1 to 5 give SCREEN, DARKEN,
     * MULTIPLY, LIGHTEN and ADD, while 0 and any other value, negative or above 5, give OVERLAY.
     */
    public final PorterDuff.Mode toBlendMode(int index) {
        switch (index) {
            case 1:
                return PorterDuff.Mode.SCREEN;
            case 2:
                return PorterDuff.Mode.DARKEN;
            case 3:
                return PorterDuff.Mode.MULTIPLY;
            case 4:
                return PorterDuff.Mode.LIGHTEN;
            case 5:
                return PorterDuff.Mode.ADD;
            default:
                return PorterDuff.Mode.OVERLAY;
        }
    }

    /**
     * Closes only the first open panel, checked in the order sticker, text, overlay, filter, then
     * dims the buttons. With nothing open it leaves through Global with no target class and an
     * empty save path, and returns without calling the default back handling.
     */
    @Override
    public void onBackPressed() {
        if (stickerList.getVisibility() == View.VISIBLE) {
            AppHelper.collapseView(stickerList);
        } else if (addTextLayout.getVisibility() == View.VISIBLE) {
            AppHelper.collapseView(addTextLayout);
        } else if (overlayContainer.getVisibility() == View.VISIBLE) {
            AppHelper.collapseView(overlayContainer);
        } else if (filterContainer.getVisibility() == View.VISIBLE) {
            if (filterLayout.getVisibility() == View.VISIBLE) AppHelper.collapseView(filterLayout);
            AppHelper.collapseView(filterContainer);
        } else {
            Global.sourceActivity = this;
            Global.targetActivityClass = null;
            Global.imageSaveLocation = "";
            Global.onCompleteAction = "finish";
            Global.showAdAndNavigate(Global.sourceActivity);
            return;
        }
        dimToolButtons();
    }

    /**
     * Static, so it relies on activity, stickerLayout and stickerViews having been set by
     * onCreate. A null bitmap is ignored; otherwise the new sticker fills the sticker layout, goes
     * to the top of stickerViews and becomes the only sticker in edit mode. Any exception while
     * building it is printed and no sticker is added.
     */
    public static void addSticker(Bitmap bitmapImage) {


        if (bitmapImage != null) {
            try {

                StickerView stickerView = new StickerView(activity);
                stickerView.setBitmap(bitmapImage);
                stickerView.setOperationListener(new StickerView.OperationListener() {
                    // Moves the sticker to the end of stickerViews unless it is already last, e.g.
                    // [A, B, C] with B on top becomes [A, C, B]. Only the list order changes here.
                    public void onTop(StickerView currentStickerView) {
                        int currentIndex = stickerViews.indexOf(currentStickerView);
                        if (currentIndex != stickerViews.size() - 1) {
                            StickerView movedSticker = (StickerView) stickerViews.remove(currentIndex);
                            stickerViews.add(stickerViews.size(), movedSticker);
                        }
                    }

                    public void onEdit(StickerView currentStickerView) {
                        // currentSticker was set when this sticker was added, so it is not null
                        // here; the old sticker leaves edit mode before the new one enters it.
                        currentSticker.setInEdit(false);
                        currentSticker = currentStickerView;
                        currentSticker.setInEdit(true);
                    }

                    public void onDeleteClick() {
                        // Removes the sticker captured when it was created, both from the order
                        // list and from the layout.
                        stickerViews.remove(stickerView);
                        stickerLayout.removeView(stickerView);
                    }
                });
                stickerLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                stickerViews.add(stickerView);
                // Only one sticker is in edit mode at a time: the previous one is switched off
                // before the new one becomes current.
                if (currentSticker != null) {
                    currentSticker.setInEdit(false);
                }
                currentSticker = stickerView;
                currentSticker.setInEdit(true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Sets neutral slider positions: brightness 100 of 200 gives offset 0, contrast 0 of 20 gives
     * 1.0, and saturation 10 of 30 gives 1.0. On the first call the listeners are attached after
     * the progress is set, so those resets report nothing; on later calls the listener is already
     * attached, and a changed progress calls onProgressChanged.
     */
    public void initSeekBars() {
        brightnessSeekBar.setMax(200);
        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setMax(20);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setMax(30);
        saturationSeekBar.setProgress(10);
        contrastSeekBar.setOnSeekBarChangeListener(this);
        saturationSeekBar.setOnSeekBarChangeListener(this);
        brightnessSeekBar.setOnSeekBarChangeListener(this);
        // The slider row opens only when the shared selected index is above 0; an index of 0 or -1
        // leaves it closed.
        if (AppHelper.selectedIndex > 0 && filterLayout.getVisibility() == View.GONE)
            AppHelper.expandView(filterLayout);
    }

    /**
     * Sets all four tool buttons to half alpha; callers that open a panel raise their own button
     * back to 1.0 afterward.
     */
    public final void dimToolButtons() {
        filterButton.setAlpha(0.5f);
        overlayButton.setAlpha(0.5f);
        stickerButton.setAlpha(0.5f);
        textButton.setAlpha(0.5f);
    }

    /**
     * Resets the stored values to neutral and moves the seek bars to the matching positions.
     * onCreate calls it before initSeekBars attaches listeners, so no recomputation runs then.
     */
    public void resetSliders() {
        brightness = 0;
        saturation = 1.0f;
        contrast = 1.0f;
        brightnessSeekBar.setProgress(100);
        contrastSeekBar.setProgress(0);
        saturationSeekBar.setProgress(10);
    }


    /**
     * Row holder that caches the font-name text and its background layout, so binding does not
     * look them up again.
     */
    public static class FontHolder extends RecyclerView.ViewHolder {
        public RelativeLayout backLayout;
        public TextView fontText;

        public FontHolder(View view) {
            super(view);
            fontText = view.findViewById(R.id.text_font_style);
            backLayout = view.findViewById(R.id.relative_back);
        }
    }

    /**
     * Row holder that caches a single thumbnail image view.
     */
    public static class ImageHolder extends RecyclerView.ViewHolder {
        public ImageView thumb;

        public ImageHolder(View view) {
            super(view);
            thumb = view.findViewById(R.id.img_thumb);
        }
    }

    /**
     * Row holder that caches a single label text view.
     */
    public static class TextHolder extends RecyclerView.ViewHolder {
        public TextView label;

        public TextHolder(View view) {
            super(view);
            label = view.findViewById(R.id.txt_type);
        }
    }
}
