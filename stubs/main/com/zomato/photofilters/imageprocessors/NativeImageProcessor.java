// Stand-in for the photo-filter library's NativeImageProcessor, whose native library is built for
// Android devices only: the same kind of JNI entry points, implemented in
// stubs/native/NativeImageProcessor.c (libNativeImageProcessor.so, loaded by Image_EDIT_Activity).
// Pixels are ARGB ints; alpha is kept, colour channels are clamped to 0..255.
package com.zomato.photofilters.imageprocessors;

public final class NativeImageProcessor {

    private NativeImageProcessor() {
    }

    /** Maps red, green and blue through one 256-entry table. */
    public static native int[] applyRGBCurve(int[] pixels, int[] rgb, int width, int height);

    /** Maps each channel through its own 256-entry table; a null table leaves that channel. */
    public static native int[] applyChannelCurves(int[] pixels, int[] red, int[] green, int[] blue, int width, int height);

    /** Adds value to red, green and blue. */
    public static native int[] doBrightness(int[] pixels, int value, int width, int height);

    /** Scales each channel's distance from 128 by value. */
    public static native int[] doContrast(int[] pixels, float value, int width, int height);

    /** Scales each channel's distance from the pixel's luminance by level. */
    public static native int[] doSaturation(int[] pixels, float level, int width, int height);
}
