/*
 * A slider that edits the alpha of one color, keeping the value in 0..1. setColor takes the alpha
 * as the value. drawTrack paints a checkerboard under strips running from transparent to opaque in
 * that color, and drawThumb shows the current alpha over a checker disk. Thumb moves reach
 * onValueChanged and are passed to the attached ColorPicker through setAlphaValue; until
 * setColorPicker is called they go nowhere.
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

public class AlphaSlider extends SliderView {

    public int color;
    public Paint checkerPaint = PickerHelper.newPaint();
    public Paint gradientPaint = PickerHelper.newPaint();
    public Paint thumbPaint = PickerHelper.newPaint();
    public Paint clearPaint;
    public ColorPicker picker;

    public AlphaSlider(Context context) {
        super(context);
        clearPaint = PickerHelper.newPaint();
        clearPaint.setColor(Color.WHITE);
        clearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
    }

    /**
     * Sets the active color of the slider. Its alpha component becomes the slider value.
     * @param color New color of the slider
     */
    public void setColor(int color) {
        this.color = color;
        // Alpha 128 gives 128/255, about 0.502; the float cast keeps the division from truncating
        // to 0.
        value = (float) Color.alpha(color) / 255;
        // Before the surface exists only the fields change; the shader reset and redraw are
        // skipped.
        if (surface != null) {
            resetShader();
            invalidate();
        }
    }

    /**
     * @see SliderView#updateShader()
     */
    @Override public void updateShader() {
        super.updateShader();
        checkerPaint.setShader(PickerHelper.checkerboard(height / 2));
    }

    /**
     * @see SliderView#drawTrack(Canvas)
     */
    @Override public void drawTrack(Canvas canvas) {
        int width = canvas.getWidth();
        float height = canvas.getHeight();
        float opacity;
        float position;
        // Strips are about width/256 wide and at least 2 px, giving roughly 256 steps; at width
        // 1080 each strip is 4 px.
        int segmentWidth = Math.max(2, width / 256);
        canvas.drawRect(0, 0, width, height, checkerPaint);
        for (int i = 0; i <= width; i += segmentWidth) {
            // Opacity is i/(width-1), so the left edge is fully transparent; at the last i it can
            // slightly exceed 1, and 255*1080/1079 still rounds to 255.
            opacity = (float) i / (width - 1);
            position = (float) i;
            gradientPaint.setColor(color);
            gradientPaint.setAlpha(Math.round(255 * opacity));
            canvas.drawRect(position, 0, i + segmentWidth, height, gradientPaint);
        }
    }

    /**
     * @see SliderView#drawThumb(Canvas, float, float)
     */
    @Override public void drawThumb(Canvas canvas, float midX, float midY) {
        thumbPaint.setColor(color);
        thumbPaint.setAlpha(Math.round(255 * value));
        // The CLEAR paint removes the track under the full thumb radius, so a transparent ring
        // surrounds the inner 0.75-radius disk.
        canvas.drawCircle(midX, midY, thumbRadius, clearPaint);
        // The checkerboard is drawn only when the color is partly transparent; at value 1 the
        // opaque fill would cover it.
        if (value < 1) {
            canvas.drawCircle(midX, midY, thumbRadius * 0.75f, checkerPaint);
        }
        canvas.drawCircle(midX, midY, thumbRadius * 0.75f, thumbPaint);
    }

    /**
     * @see SliderView#onValueChanged(float)
     */
    @Override public void onValueChanged(float value) {
        if (picker != null) {
            picker.setAlphaValue(value);
        }
    }

    public void setColorPicker(ColorPicker colorPicker) {
        this.picker = colorPicker;
    }
}
