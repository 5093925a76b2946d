// Stand-in for the photo-filter library's saturation sub-filter (c.k.a.d.c.d_2), which is not
// served: moves every pixel away from (level > 1) or towards (level < 1) its own grey;
// 1.0 leaves it as is, 0 gives greys.
package c.k.a.d.c;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import image.ImageFilter;

public class d_2 implements ImageFilter {

    private final float level;

    public d_2(float level) {
        this.level = level;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = NativeImageProcessor.doSaturation(pixels, level, width, height);
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }
}
