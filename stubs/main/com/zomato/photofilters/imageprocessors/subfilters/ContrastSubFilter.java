// Stand-in for the photo-filter library's contrast sub-filter, which is not served: spreads
// every channel away from mid-grey 128 by the given factor (1.0 leaves it as is).
package com.zomato.photofilters.imageprocessors.subfilters;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import image.ImageFilter;

public class ContrastSubFilter implements ImageFilter {

    private final float contrast;

    public ContrastSubFilter(float contrast) {
        this.contrast = contrast;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int width = src.getWidth();
        int height = src.getHeight();
        int[] pixels = new int[width * height];
        src.getPixels(pixels, 0, width, 0, 0, width, height);
        pixels = NativeImageProcessor.doContrast(pixels, contrast, width, height);
        src.setPixels(pixels, 0, width, 0, 0, width, height);
        return src;
    }
}
