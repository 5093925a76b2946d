/*
 * Applies tone curves to a bitmap: one master curve for all three colour channels and one each for
 * red, green and blue. The constructor keeps the given control-point arrays and uses a straight
 * line from (0,0) to (255,255) for any null one. apply sorts each array by x, builds a lookup
 * table from it with BezierSpline.curveGenerator once, runs the native master and per-channel
 * passes over the pixels, and writes them back into the same bitmap.
 */
package image.curve;

import android.graphics.Bitmap;

import com.zomato.photofilters.imageprocessors.NativeImageProcessor;

import com.zomato.photofilters.geometry.BezierSpline;
import geometry.CurvePoint;
import image.ImageFilter;

public class CurveFilter implements ImageFilter{

    /**
     * Control points per channel. sortPoints reorders these arrays in place, so arrays handed to
     * the constructor are reordered by apply too.
     */
    public CurvePoint[] masterPoints = null;
    public CurvePoint[] redPoints = null;
    public CurvePoint[] greenPoints = null;
    public CurvePoint[] bluePoints = null;
    /**
     * Lookup tables, null until the first apply builds them. Later calls reuse them, so changing
     * the point arrays afterwards has no effect unless the table is set back to null.
     */
    public int[] masterLut = null;
    public int[] redLut = null;
    public int[] greenLut = null;
    public int[] blueLut = null;

    public CurveFilter(CurvePoint[] masterPoints, CurvePoint[] redPoints, CurvePoint[] greenPoints, CurvePoint[] bluePoints) {

        // One identity array is shared by every null channel; it is already sorted by x, so
        // sorting it in apply changes nothing.
        CurvePoint[] defaultPoints = { new CurvePoint(0, 0), new CurvePoint(255, 255) };

        if(masterPoints == null)
            this.masterPoints = defaultPoints;
        else
            this.masterPoints = masterPoints;

        if (redPoints == null)
            this.redPoints = defaultPoints;
        else
            this.redPoints = redPoints;

        if (greenPoints == null)
            this.greenPoints = defaultPoints;
        else
            this.greenPoints = greenPoints;

        if (bluePoints == null)
            this.bluePoints = defaultPoints;
        else
            this.bluePoints = bluePoints;

    }

    @Override
    public Bitmap apply(Bitmap src) {
        CurvePoint[] masterPoints = sortPoints(this.masterPoints);
        CurvePoint[] redPoints = sortPoints(this.redPoints);
        CurvePoint[] greenPoints = sortPoints(this.greenPoints);
        CurvePoint[] bluePoints = sortPoints(this.bluePoints);

        if (masterLut == null)
            masterLut = BezierSpline.curveGenerator(masterPoints);

        if (redLut == null)
            redLut = BezierSpline.curveGenerator(redPoints);

        if (greenLut == null)
            greenLut = BezierSpline.curveGenerator(greenPoints);

        if (blueLut == null)
                blueLut = BezierSpline.curveGenerator(bluePoints);

        int wide = src.getWidth();
        int height = src.getHeight();
        // Pixels are read as packed ARGB ints with a row stride equal to the width, so a 1080x1920
        // bitmap gives 2,073,600 ints.
        int[] intPixels = new int[wide * height];
        src.getPixels(intPixels, 0, wide, 0, 0, wide, height);
        // The master curve runs first, and the per-channel curves act on its output, so each
        // channel value passes through both tables.
        if(masterLut != null)
            intPixels = NativeImageProcessor.applyRGBCurve(intPixels, masterLut, wide, height);
        if(redLut != null || greenLut != null || blueLut != null)
            intPixels = NativeImageProcessor.applyChannelCurves(intPixels, redLut, greenLut, blueLut, wide, height);
        try{
            // setPixels needs a mutable bitmap and throws IllegalStateException for an immutable
            // one; in that case src is returned with its pixels unchanged.
            src.setPixels(intPixels, 0, wide, 0, 0, wide, height);
        }catch (IllegalStateException e){
            return src;
        }
        return src;
    }

    /**
     * Returns the same array it was given, or null for null input.
     */
    public CurvePoint[] sortPoints(CurvePoint[] points) {
        if(points == null)
            return null;

        // Bubble sort by x, moving whole points
        for(int i = 1; i < points.length; ++i) {
            for(int j = 0; j <= points.length - 2; ++j) {
                if(points[j].x > points[j + 1].x) {
                    CurvePoint temp = points[j];
                    points[j] = points[j + 1];
                    points[j + 1] = temp;
                }
            }
        }
        return points;
    }
}
