package app.colorpicker.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.MotionEvent;
import android.view.View;

/**
 * A horizontal slider with a value from 0 (left) to 1 (right). The track and the thumb are drawn
 * on the slider's own bitmap surface, so a thumb may clear pixels of the track under it.
 */
public abstract class SliderView extends View {

    // The view's pixels: the track with the thumb drawn over it.
    public Bitmap surface;
    public Canvas surfaceCanvas;
    // The track alone, drawn by drawTrack; half the view's height and as wide as the thumb travels.
    public Bitmap track;
    public Canvas trackCanvas;
    public float value = 1;
    public int height;
    public float thumbRadius;

    public SliderView(Context context) {
        super(context);
    }

    /**
     * Draws the track into the track bitmap, whose size is set by updateShader.
     */
    public abstract void drawTrack(Canvas canvas);

    public abstract void drawThumb(Canvas canvas, float midX, float midY);

    public abstract void onValueChanged(float value);

    /**
     * Makes the track bitmap for the current size. Subclasses add what else depends on the size.
     */
    public void updateShader() {
        // Leaves one thumb radius at each end so the thumb stays inside the view. Both sides are
        // at least 1, since createBitmap rejects 0. Width 300 and height 40 give radius 20 and a
        // 260×20 track.
        track = Bitmap.createBitmap(Math.max(1, getWidth() - Math.round(2 * thumbRadius)),
                Math.max(1, height / 2), Bitmap.Config.ARGB_8888);
        trackCanvas = new Canvas(track);
    }

    /**
     * Draws the track again, after its color changed.
     */
    public void resetShader() {
        track.eraseColor(0);
        drawTrack(trackCanvas);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (w <= 0 || h <= 0) {
            return;
        }
        height = h;
        thumbRadius = h / 2f;
        surface = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        surfaceCanvas = new Canvas(surface);
        // The track canvas must exist before resetShader draws on it.
        updateShader();
        resetShader();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (surface == null) {
            return;
        }
        // The surface is cleared each frame so the last thumb position doesn't remain.
        surface.eraseColor(0);
        surfaceCanvas.drawBitmap(track, thumbRadius, (height - track.getHeight()) / 2f, null);
        // Value 0.5 on a 260 px track puts the thumb centre at 20 + 130 = 150.
        drawThumb(surfaceCanvas, thumbRadius + value * track.getWidth(), height / 2f);
        canvas.drawBitmap(surface, 0, 0, null);
    }

    /**
     * A touch or drag moves the thumb to the finger: the track's left end gives 0, its right end 1.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (surface == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                // The inverse of the thumb position in onDraw, clamped so a finger past either end
                // gives 0 or 1.
                value = Math.max(0, Math.min(1, (event.getX() - thumbRadius) / track.getWidth()));
                onValueChanged(value);
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
