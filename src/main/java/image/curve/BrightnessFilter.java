package image.curve;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import image.ImageFilter;

/**
 * Brightness step: adds the same amount to the red, green and blue of every pixel, clamped to
 * 0..255. 0 leaves the picture as it is; the editor's slider gives -100..100.
 */
public class BrightnessFilter implements ImageFilter {

    public int brightness;

    public BrightnessFilter(int brightness) {
        this.brightness = brightness;
    }

    @Override
    public Bitmap apply(Bitmap src) {
        int wide = src.getWidth();
        int height = src.getHeight();
        // One ARGB int per pixel: a 1000 x 1000 bitmap needs 4 MB here.
        int[] intPixels = new int[wide * height];
        src.getPixels(intPixels, 0, wide, 0, 0, wide, height);
        intPixels = NativeImageProcessor.doBrightness(intPixels, brightness, wide, height);
        // Writes back into src, so src must be mutable. The same bitmap is returned.
        src.setPixels(intPixels, 0, wide, 0, 0, wide, height);
        return src;
    }
}
