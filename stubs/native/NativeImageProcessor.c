/*
 * Stand-in for the photo-filter library's native image processor (libNativeImageProcessor),
 * which ships for Android devices only: the JNI functions of
 * com.zomato.photofilters.imageprocessors.NativeImageProcessor for this machine.
 * Pixels are ARGB ints; alpha is kept, colour channels are clamped to 0..255.
 * Each function returns a new array and leaves the one it was given unchanged.
 */
#include <jni.h>

static int clamp(int v) {
    return v < 0 ? 0 : (v > 255 ? 255 : v);
}

static int clampf(float v) {
    /* round to nearest before clamping */
    return clamp((int) (v < 0 ? v - 0.5f : v + 0.5f));
}

/* Makes the result array for width*height pixels; *in and *out point at the two arrays' elements. */
static jintArray open_pixels(JNIEnv *env, jintArray pixels, jint width, jint height,
                             jint **in, jint **out) {
    jsize n = width * height;
    jintArray result = (*env)->NewIntArray(env, n);
    *in = (*env)->GetIntArrayElements(env, pixels, NULL);
    *out = (*env)->GetIntArrayElements(env, result, NULL);
    return result;
}

static void close_pixels(JNIEnv *env, jintArray pixels, jintArray result, jint *in, jint *out) {
    (*env)->ReleaseIntArrayElements(env, pixels, in, JNI_ABORT);
    (*env)->ReleaseIntArrayElements(env, result, out, 0);
}

static jint pack(jint p, int r, int g, int b) {
    return (p & 0xFF000000) | (r << 16) | (g << 8) | b;
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyRGBCurve(
        JNIEnv *env, jclass cls, jintArray pixels, jintArray rgb, jint width, jint height) {
    jint *in, *out;
    jintArray result = open_pixels(env, pixels, width, height, &in, &out);
    jint *lut = (*env)->GetIntArrayElements(env, rgb, NULL);
    for (jsize i = 0; i < width * height; i++) {
        jint p = in[i];
        out[i] = pack(p, clamp(lut[(p >> 16) & 0xFF]), clamp(lut[(p >> 8) & 0xFF]), clamp(lut[p & 0xFF]));
    }
    (*env)->ReleaseIntArrayElements(env, rgb, lut, JNI_ABORT);
    close_pixels(env, pixels, result, in, out);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_applyChannelCurves(
        JNIEnv *env, jclass cls, jintArray pixels, jintArray red, jintArray green, jintArray blue,
        jint width, jint height) {
    jint *in, *out;
    jintArray result = open_pixels(env, pixels, width, height, &in, &out);
    jint *r = red ? (*env)->GetIntArrayElements(env, red, NULL) : NULL;
    jint *g = green ? (*env)->GetIntArrayElements(env, green, NULL) : NULL;
    jint *b = blue ? (*env)->GetIntArrayElements(env, blue, NULL) : NULL;
    for (jsize i = 0; i < width * height; i++) {
        jint p = in[i];
        int pr = (p >> 16) & 0xFF, pg = (p >> 8) & 0xFF, pb = p & 0xFF;
        out[i] = pack(p, r ? clamp(r[pr]) : pr, g ? clamp(g[pg]) : pg, b ? clamp(b[pb]) : pb);
    }
    if (r) (*env)->ReleaseIntArrayElements(env, red, r, JNI_ABORT);
    if (g) (*env)->ReleaseIntArrayElements(env, green, g, JNI_ABORT);
    if (b) (*env)->ReleaseIntArrayElements(env, blue, b, JNI_ABORT);
    close_pixels(env, pixels, result, in, out);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doBrightness(
        JNIEnv *env, jclass cls, jintArray pixels, jint value, jint width, jint height) {
    jint *in, *out;
    jintArray result = open_pixels(env, pixels, width, height, &in, &out);
    for (jsize i = 0; i < width * height; i++) {
        jint p = in[i];
        out[i] = pack(p, clamp(((p >> 16) & 0xFF) + value), clamp(((p >> 8) & 0xFF) + value),
                      clamp((p & 0xFF) + value));
    }
    close_pixels(env, pixels, result, in, out);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doContrast(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat value, jint width, jint height) {
    jint *in, *out;
    jintArray result = open_pixels(env, pixels, width, height, &in, &out);
    for (jsize i = 0; i < width * height; i++) {
        jint p = in[i];
        out[i] = pack(p, clampf((((p >> 16) & 0xFF) - 128) * value + 128),
                      clampf((((p >> 8) & 0xFF) - 128) * value + 128),
                      clampf(((p & 0xFF) - 128) * value + 128));
    }
    close_pixels(env, pixels, result, in, out);
    return result;
}

JNIEXPORT jintArray JNICALL
Java_com_zomato_photofilters_imageprocessors_NativeImageProcessor_doSaturation(
        JNIEnv *env, jclass cls, jintArray pixels, jfloat level, jint width, jint height) {
    jint *in, *out;
    jintArray result = open_pixels(env, pixels, width, height, &in, &out);
    for (jsize i = 0; i < width * height; i++) {
        jint p = in[i];
        int r = (p >> 16) & 0xFF, g = (p >> 8) & 0xFF, b = p & 0xFF;
        /* Rec. 601 luma: the grey this pixel has when saturation is 0 */
        float grey = 0.299f * r + 0.587f * g + 0.114f * b;
        out[i] = pack(p, clampf(grey + (r - grey) * level), clampf(grey + (g - grey) * level),
                      clampf(grey + (b - grey) * level));
    }
    close_pixels(env, pixels, result, in, out);
    return result;
}
