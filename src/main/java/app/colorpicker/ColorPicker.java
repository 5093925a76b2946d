package app.colorpicker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

import app.colorpicker.view.AlphaSlider;
import app.colorpicker.view.LightnessSlider;
import app.colorpicker.wheel.WheelDrawer;

import com.torrivio.womensareephotosuit.photoeditor.R;

/**
 * A square view showing a wheel of colored dots: hue by angle, saturation by distance from the
 * center, in the lightness and alpha its sliders give. A touch selects the nearest dot's color.
 */
public class ColorPicker extends View {

    public enum WheelType {
        // Rings of dots that grow toward the rim (HueRingDrawer).
        FLOWER,
        // Rings of dots of one size (SweepDrawer).
        CIRCLE
    }

    public WheelDrawer renderer = PickerHelper.wheelDrawer(WheelType.FLOWER);
    // Number of rings on the wheel.
    public int density = 10;
    /**
     * Lightness and alpha both run from 0 to 1; alpha 1 is opaque.
     */
    public float lightness = 1;
    public float alpha = 1;
    // Hue and saturation of the selected color; its value is lightness.
    public float[] hsv = {0, 0, 1};
    // The dot selected by the last touch, marked on the wheel.
    public SelectionPoint currentPoint;

    /**
     * One empty slot by default. colorSelection indexes it, and showColor writes there, so
     * colorSelection must stay within colors.
     */
    public Integer[] colors = {null};
    public int colorSelection;

    public Bitmap wheel;
    public Canvas wheelCanvas;
    public Paint markerPaint = PickerHelper.newPaint();
    public List<OnColorSelectedListener> listeners = new ArrayList<>();
    public LightnessSlider lightnessSlider;
    public AlphaSlider alphaSlider;
    public EditText colorEdit;
    public LinearLayout colorPreview;

    public ColorPicker(Context context) {
        super(context);
        // Stroke style makes the marker two rings around the dot instead of covering it.
        markerPaint.setStyle(Paint.Style.STROKE);
    }

    public void setRenderer(WheelDrawer renderer) {
        this.renderer = renderer;
        drawWheel();
    }

    public void setDensity(int density) {
        this.density = density;
        drawWheel();
    }

    public void addOnColorSelectedListener(OnColorSelectedListener listener) {
        listeners.add(listener);
    }

    /**
     * Sets the colors of the preview slots and the slot being picked; that slot's color, if any,
     * becomes the selected color.
     */
    public void setInitialColors(Integer[] colors, int selection) {
        this.colors = colors;
        this.colorSelection = selection;
        // selection must be a valid index of colors.
        Integer color = colors[selection];
        if (color != null) {
            // colorToHSV overwrites all of hsv; its value part becomes the lightness. An alpha
            // byte of 128 gives alpha 128 / 255 ≈ 0.502.
            Color.colorToHSV(color, hsv);
            lightness = hsv[2];
            alpha = Color.alpha(color) / 255f;
            // An empty slot leaves the wheel as drawn. Before the view has a size, drawWheel does
            // nothing.
            drawWheel();
        }
    }

    public void setLightnessSlider(LightnessSlider slider) {
        lightnessSlider = slider;
        slider.setColorPicker(this);
    }

    public void setAlphaSlider(AlphaSlider slider) {
        alphaSlider = slider;
        slider.setColorPicker(this);
    }

    public void setColorEdit(EditText colorEdit) {
        this.colorEdit = colorEdit;
    }

    /**
     * Sets the row of color_selector slots; the selected slot follows the picked color.
     */
    public void setColorPreview(LinearLayout colorPreview, Integer selection) {
        this.colorPreview = colorPreview;
        // This replaces the selection given to setInitialColors, so it must index colors too. A
        // null selection throws when it is unboxed.
        colorSelection = selection;
    }

    /**
     * Called by the lightness slider.
     */
    public void setLightness(float lightness) {
        this.lightness = lightness;
        drawWheel();
        // Only the alpha slider is recoloured; the lightness slider made this call.
        if (alphaSlider != null) {
            alphaSlider.setColor(getSelectedColor());
        }
        showColor();
    }

    /**
     * Called by the alpha slider.
     */
    public void setAlphaValue(float alpha) {
        this.alpha = alpha;
        drawWheel();
        showColor();
    }

    public int getSelectedColor() {
        // The slider lightness replaces the stored value. Alpha 0.5 gives an alpha byte of
        // round(127.5) = 128.
        return Color.HSVToColor(Math.round(alpha * 255), new float[]{hsv[0], hsv[1], lightness});
    }

    /**
     * The preview slots' colors, the selected slot holding the picked color.
     */
    public Integer[] getAllColors() {
        return colors;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        // The wheel is centered on a square; a side the parent leaves open takes the other one.
        int size;
        if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = width;
        } else if (MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED) {
            size = height;
        } else {
            size = Math.min(width, height);
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A zero size would make createBitmap throw. The bitmap is w by w because onMeasure keeps
        // the view square.
        if (w > 0) {
            wheel = Bitmap.createBitmap(w, w, Bitmap.Config.ARGB_8888);
            wheelCanvas = new Canvas(wheel);
            drawWheel();
        }
    }

    /**
     * Draws the wheel into its bitmap; the renderer also moves its points to the new dots.
     */
    public void drawWheel() {
        if (wheel == null) {
            return;
        }
        // Clears to transparent so dots of an earlier density or lightness don't remain.
        wheel.eraseColor(0);
        float half = wheel.getWidth() / 2f;
        WheelDrawer.State state = renderer.state;
        state.canvas = wheelCanvas;
        state.count = density;
        // Density must be positive. With width 600 and density 10: half 300, radius 15, span 300 −
        // 30 = 270.
        state.radius = half / density / 2;
        // The outermost ring keeps two radii from the edge, room for the largest dots.
        state.span = half - 2 * state.radius;
        // 2 dp in pixels, used for the gap around dots and for the marker's stroke.
        state.strokeWidth = 2 * getResources().getDisplayMetrics().density;
        state.value = lightness;
        state.alpha = alpha;
        renderer.drawRings();
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (wheel == null) {
            return;
        }
        canvas.drawBitmap(wheel, 0, 0, null);
        // A white ring inside a black one, so the marker shows on light and dark dots alike.
        if (currentPoint != null) {
            float radius = renderer.state.radius;
            markerPaint.setStrokeWidth(renderer.state.strokeWidth);
            markerPaint.setColor(Color.WHITE);
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius, markerPaint);
            markerPaint.setColor(Color.BLACK);
            canvas.drawCircle(currentPoint.x, currentPoint.y, radius + renderer.state.strokeWidth, markerPaint);
        }
    }

    /**
     * A touch selects the nearest dot; the listeners hear of it when the finger lifts.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                SelectionPoint nearest = findNearest(event.getX(), event.getY());
                // No points exist until the wheel has been drawn. Returning false leaves the event
                // to other views.
                if (nearest == null) {
                    return false;
                }
                currentPoint = nearest;
                // Only hue and saturation come from the dot; lightness stays as the slider set it.
                hsv[0] = nearest.hsv[0];
                hsv[1] = nearest.hsv[1];
                int color = getSelectedColor();
                if (lightnessSlider != null) {
                    lightnessSlider.setColor(color);
                }
                if (alphaSlider != null) {
                    alphaSlider.setColor(color);
                }
                showColor();
                invalidate();
                // Down and move only update the picker and sliders; listeners hear only the final
                // color.
                if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                    for (OnColorSelectedListener listener : listeners) {
                        listener.onColorSelected(color);
                    }
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    public SelectionPoint findNearest(float x, float y) {
        SelectionPoint nearest = null;
        // Squared distances are enough for comparing. With the strict < comparison, the first of
        // equally near points wins.
        float best = Float.MAX_VALUE;
        for (SelectionPoint point : renderer.points) {
            float distance = (point.x - x) * (point.x - x) + (point.y - y) * (point.y - y);
            if (distance < best) {
                best = distance;
                nearest = point;
            }
        }
        return nearest;
    }

    /**
     * Puts the selected color into its slot, the color edit and the preview.
     */
    public void showColor() {
        int color = getSelectedColor();
        // The selected slot always holds the current color, which is what getAllColors returns.
        colors[colorSelection] = color;
        if (colorEdit != null) {
            // Alpha appears in the text only when an alpha slider is attached.
            colorEdit.setText(PickerHelper.hexString(color, alphaSlider != null));
        }
        // Skips the preview when it has fewer children than the selected index.
        if (colorPreview != null && colorSelection < colorPreview.getChildCount()) {
            ((ImageView) colorPreview.getChildAt(colorSelection).findViewById(R.id.image_preview))
                    .setImageDrawable(new ColorDrawable(color));
        }
    }
}
