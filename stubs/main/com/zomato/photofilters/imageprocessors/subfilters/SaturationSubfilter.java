// Stand-in for the photo-filter library's saturation sub-filter, which is not served:
// moves every pixel away from (level > 1) or towards (level < 1) its own grey; 1.0 leaves it
// as is, 0 gives greys.
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import image.ImageFilter;

public class SaturationSubfilter implements ImageFilter {

    private final float level;

    public SaturationSubfilter(float level) {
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
