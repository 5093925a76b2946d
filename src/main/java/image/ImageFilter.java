package image;

import android.graphics.Bitmap;

/**
 * One step of a filter: takes a bitmap and returns it with this step's change applied.
 */
public interface ImageFilter {

    /**
     * May change src in place and return it, as BrightnessFilter does.
     */
    Bitmap apply(Bitmap src);
}
