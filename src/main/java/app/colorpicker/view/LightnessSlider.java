/*
 * A slider for the HSV value (V) of a color. setColor takes the color's V as the slider value.
 * drawTrack paints strips that keep the color's hue and saturation while V rises from 0 at the
 * left to about 1 at the right. drawThumb fills the thumb with the color at the current V.
 * onValueChanged passes moves to the attached ColorPicker through setLightness and does nothing
 * until setColorPicker is called.
 */
package app.colorpicker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;

import app.colorpicker.PickerHelper;
import app.colorpicker.ColorPicker;

public class LightnessSlider extends SliderView {

    public Paint trackPaint = PickerHelper.newPaint();
    public Paint fillPaint = PickerHelper.newPaint();
    public Paint thumbPaint;
    public int color;

    public ColorPicker picker;

    public LightnessSlider(Context context) {
        super(context);
        thumbPaint = PickerHelper.newPaint();
        thumbPaint.setColor(Color.WHITE);
        // This paint clears pixels, so the thumb's outer ring becomes a transparent gap around the
        // 0.75-radius fill.
        thumbPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Sets the active color of the slider. An alpha component will be ignored.
     * @param color New color of the slider
     */
    public void setColor(int color) {
        this.color = color;
        float[] hsvValue = new float[3];
        Color.colorToHSV(color, hsvValue);
        // Pure red has V = 1, so the value is 1; black gives 0.
        value = hsvValue[2];
        // Before the surface exists only the fields change; the shader reset and redraw are
        // skipped.
        if (surface != null) {
            resetShader();
            invalidate();
        }
    }

    /**
     * @see SliderView#drawTrack(Canvas)
     */
    @Override public void drawTrack(Canvas canvas) {
        int segmentWidth;
        int width = canvas.getWidth();
        int height = canvas.getHeight();
        float lightness;
        float segmentPosition;
        float[] hsvValue = new float[3];
        Color.colorToHSV(color, hsvValue);
        // Strips are about width/256 wide and at least 2 px; width 600 gives 2 px strips.
        segmentWidth = Math.max(2, width / 256);
        for (int i = 0; i <= width; i += segmentWidth) {
            segmentPosition = (float) i;
            // V = x/(width-1), so the strip at x = 0 is black whatever the hue.
            lightness = segmentPosition / (width - 1);
            hsvValue[2] = lightness;
            trackPaint.setColor(Color.HSVToColor(hsvValue));
            canvas.drawRect(segmentPosition, 0f, i + segmentWidth, height, trackPaint);
        }
    }

    /**
     * @see SliderView#drawThumb(Canvas, float, float)
     */
    @Override public void drawThumb(Canvas canvas, float midX, float midY) {
        float[] hsvValue = new float[3];
        Color.colorToHSV(color, hsvValue);
        hsvValue[2] = value;
        fillPaint.setColor(Color.HSVToColor(hsvValue));
        canvas.drawCircle(midX, midY, thumbRadius, thumbPaint);
        canvas.drawCircle(midX, midY, thumbRadius * 0.75f, fillPaint);
    }

    /**
     * @see SliderView#onValueChanged(float)
     */
    @Override public void onValueChanged(float value) {
        if (picker != null) {
            picker.setLightness(value);
        }
    }

    public void setColorPicker(ColorPicker colorPicker) {
        this.picker = colorPicker;
    }
}
