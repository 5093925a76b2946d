/*
 * Passes the color dialog's choice to a ColorTarget: on click it reads the picker's selected color
 * and all its colors and hands both to target.setColor. The which argument is ignored.
 */
package app.colorpicker.dialog;

import android.content.DialogInterface;

public class ColorSelectListener implements DialogInterface.OnClickListener {

    public final ColorDialog colorDialog;
    public final ColorTarget target;

    public ColorSelectListener(ColorDialog colorDialog, ColorTarget target) {
        this.colorDialog = colorDialog;
        this.target = target;
    }

    @Override public void onClick(DialogInterface dialog, int which) {
        target.setColor(colorDialog.colorPicker.getSelectedColor(), colorDialog.colorPicker.getAllColors());
    }
}
