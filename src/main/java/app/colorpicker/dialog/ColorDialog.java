package app.colorpicker.dialog;

import android.content.Context;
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
    // The dialog's column of views.
    public LinearLayout b;
    public ColorPicker colorPicker;
    public LightnessSlider d;
    public AlphaSlider e;
    // The color as hex text.
    public EditText f_2;
    // The row of preview slots.
    public LinearLayout g;
    // Whether the lightness slider, the alpha slider, the color edit and the preview are shown.
    public boolean h = true;
    public boolean i = true;
    public boolean j = false;
    public boolean k = false;
    // Most preview slots shown.
    public int l = 1;
    // The initial colors, one per preview slot; null for an empty slot.
    public Integer[] n = new Integer[1];

    public ColorDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        b = new LinearLayout(context);
        b.setOrientation(LinearLayout.VERTICAL);
        colorPicker = new ColorPicker(context);
        // With weight 1 the wheel gives up height to the views added below it when the screen is
        // short, staying square and centered.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        b.addView(colorPicker, params);
        builder.setView(b);
    }

    /**
     * The color to start from: that of the last filled slot, white when none is.
     */
    public int a(Integer[] colors) {
        Integer color = colors[b(colors)];
        return color == null ? 0xFFFFFFFF : color;
    }

    /**
     * The index of the last filled slot, 0 when none is.
     */
    public Integer b(Integer[] colors) {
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
    public static int a(Context context, int dimenRes) {
        return context.getResources().getDimensionPixelSize(dimenRes);
    }
}
