package app.colorpicker.dialog;

import android.content.DialogInterface;

public class ColorSelectListener implements DialogInterface.OnClickListener {

    public final ColorDialog owner;
    public final ColorTarget target;

    public ColorSelectListener(ColorDialog owner, ColorTarget target) {
        this.owner = owner;
        this.target = target;
    }

    /**
     * On click, passes the picker's selected color and its full color list to the target.
     */
    @Override public void onClick(DialogInterface dialog, int which) {
        target.setColor(owner.colorPicker.getSelectedColor(), owner.colorPicker.getAllColors());
    }
}
