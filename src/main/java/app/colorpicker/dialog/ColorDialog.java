package app.colorpicker.dialog;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import app.colorpicker.ColorPicker;
import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.LightnessSlider;

/**
 * Builds a color-picker dialog: an AlertDialog whose view is a column holding the ColorPicker,
 * to which the caller adds the sliders, the color edit and the preview the flags ask for.
 */
public class ColorDialog {

    public AlertDialog.Builder builder;
    public LinearLayout column;
    public ColorPicker colorPicker;
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    // The color as hex text.
    public EditText colorEdit;
    // The row of preview slots.
    public LinearLayout colorPreview;
    public boolean showLightnessSlider = true;
    public boolean showAlphaSlider = true;
    public boolean showColorEdit = false;
    public boolean showPreview = false;
    public int maxPreviewSlots = 1;
    // The initial colors, one per preview slot; null for an empty slot.
    public Integer[] initialColors = new Integer[1];

    public ColorDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        column = new LinearLayout(context);
        column.setOrientation(LinearLayout.VERTICAL);
        colorPicker = new ColorPicker(context);
        // With weight 1 the wheel gives up height to the views added below it when the screen is
        // short, staying square and centered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        column.addView(colorPicker, params);
        builder.setView(column);
    }

    /**
     * The color to start from: that of the last filled slot, white when none is.
     */
    public int startColor(Integer[] colors) {
        // colors must not be empty. {red, null, blue, null} starts from blue; all null starts from
        // white.
        Integer color = colors[lastFilledIndex(colors)];
        return color == null ? Color.WHITE : color;
    }

    /**
     * The index of the last filled slot, 0 when none is.
     */
    public Integer lastFilledIndex(Integer[] colors) {
        // Stays 0 when every slot is null, so the first slot is chosen.
        int last = 0;
        for (int index = 0; index < colors.length; index++) {
            if (colors[index] != null) {
                last = index;
            }
        }
        return last;
    }

    /**
     * A dimension resource in whole pixels.
     */
    public static int dimensionPx(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
