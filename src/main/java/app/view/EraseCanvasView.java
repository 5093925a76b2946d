package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap centred in the view and, in mode 0, erases it to transparency along a finger
 * stroke. The brush is a circle whose diameter is brushSize; it sits circleSpace pixels
 * above the finger so the finger does not hide it, and its outline is shown while touching. Each
 * stroke is one undo step.
 */
public class EraseCanvasView extends View {

    /**
     * This class only reads originalBitmap. Undo and reset rebuild the erased image from it.
     */
    public Bitmap originalBitmap;
    public Bitmap bitmap;
    public Canvas bitmapCanvas;
    public float left;
    public float top;
    /**
     * 0 erases. Any other value hands touches to View's own handling.
     */
    public int mode;
    public int brushSize = 50;
    public int circleSpace;
    public Paint erasePaint;
    public Paint outlinePaint;
    public boolean touching;
    public float brushX;
    public float brushY;
    public Stroke stroke;
    public List<Stroke> strokes = new ArrayList<>();
    public List<Stroke> undoneStrokes = new ArrayList<>();

    /**
     * One finger stroke: the brush size it was made with and its points in bitmap pixels.
     */
    public static class Stroke {
        /**
         * Fixed when the stroke starts, so a later brush change does not alter the stroke when it
         * is replayed.
         */
        public final float size;
        public final List<PointF> points = new ArrayList<>();

        public Stroke(float size) {
            this.size = size;
        }
    }

    public EraseCanvasView(Context context, Bitmap bitmap, int bitmapWidth, int bitmapHeight, int viewWidth, int viewHeight) {
        super(context);
        this.originalBitmap = bitmap;
        // A mutable ARGB_8888 copy: a Canvas needs a mutable bitmap, and CLEAR needs an alpha
        // channel to leave transparency.
        this.bitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
        this.bitmapCanvas = new Canvas(this.bitmap);
        // The bitmap is already scaled to bitmapWidth x bitmapHeight; it is centred in the view.
        this.left = (viewWidth - bitmapWidth) / 2.0f;
        // Example: a 601 px bitmap in a 720 px view gives left 59.5. The float division keeps the
        // half pixel.
        this.top = (viewHeight - bitmapHeight) / 2.0f;

        erasePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        erasePaint.setStyle(Paint.Style.STROKE);
        erasePaint.setStrokeCap(Paint.Cap.ROUND);
        erasePaint.setStrokeJoin(Paint.Join.ROUND);
        erasePaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        outlinePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        outlinePaint.setStyle(Paint.Style.STROKE);
        outlinePaint.setStrokeWidth(3.0f);
        outlinePaint.setColor(Color.RED);
    }

    public int getMode() {
        return mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public void setBrushSize(int brushSize) {
        this.brushSize = brushSize;
        invalidate();
    }

    public void setCircleSpace(int circleSpace) {
        this.circleSpace = circleSpace;
        invalidate();
    }

    /**
     * Returns a copy of the image with the erasing applied, at the bitmap's own size.
     */
    public Bitmap getBitmap() {
        return bitmap.copy(Bitmap.Config.ARGB_8888, true);
    }

    public boolean canUndo() {
        return !strokes.isEmpty();
    }

    public boolean canRedo() {
        return !undoneStrokes.isEmpty();
    }

    /**
     * Takes back the last stroke: the image is rebuilt from the unerased bitmap and the strokes
     * that remain.
     */
    public void undo() {
        // Call only when canUndo is true. On an empty list, remove(-1) throws
        // IndexOutOfBoundsException.
        undoneStrokes.add(strokes.remove(strokes.size() - 1));
        // Cleared first because drawBitmap with no paint blends over what is there. Without
        // clearing, pixels erased here would not match transparent pixels of the original.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
        for (Stroke s : strokes) {
            drawStroke(s, 0);
        }
        invalidate();
    }

    /**
     * Call only when canRedo is true. Any new stroke empties undoneStrokes, so drawing this stroke
     * on top gives the same image as replaying all strokes.
     */
    public void redo() {
        Stroke s = undoneStrokes.remove(undoneStrokes.size() - 1);
        strokes.add(s);
        drawStroke(s, 0);
        invalidate();
    }

    /**
     * Brings back the unerased image and empties the undo and redo history.
     */
    public void reset() {
        strokes.clear();
        undoneStrokes.clear();
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(originalBitmap, 0.0f, 0.0f, null);
        invalidate();
    }

    /**
     * Erases the stroke onto the bitmap from its point number from on: the first point as a dot,
     * every later one as a line from the point before it.
     */
    public void drawStroke(Stroke s, int from) {
        // Stroke width is the diameter, matching the outline circle of radius brushSize / 2.
        erasePaint.setStrokeWidth(s.size);
        for (int i = from; i < s.points.size(); i++) {
            PointF p = s.points.get(i);
            if (i == 0) {
                // With a round cap, a tap without movement still erases a round dot of the brush
                // size.
                bitmapCanvas.drawPoint(p.x, p.y, erasePaint);
            } else {
                PointF q = s.points.get(i - 1);
                bitmapCanvas.drawLine(q.x, q.y, p.x, p.y, erasePaint);
            }
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.drawBitmap(bitmap, left, top, null);
        if (touching) {
            // Drawn in view coordinates. Stroke points are in bitmap coordinates, offset by left
            // and top.
            canvas.drawCircle(brushX, brushY, brushSize / 2.0f, outlinePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mode != 0) {
            return super.onTouchEvent(event);
        }
        // The brush sits circleSpace pixels above the finger.
        brushX = event.getX();
        brushY = event.getY() - circleSpace;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // brushSize is read here, once per stroke.
                stroke = new Stroke(brushSize);
                strokes.add(stroke);
                // A new stroke drops the strokes that were undone.
                undoneStrokes.clear();
                touching = true;
                addPoint();
                break;
            case MotionEvent.ACTION_MOVE:
                addPoint();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                break;
            default:
                break;
        }
        invalidate();
        return true;
    }

    /**
     * Adds the brush position, in bitmap pixels, to the current stroke and erases up to it.
     */
    public void addPoint() {
        // Example: brush at view (100, 200) with left 60 and top 40 gives bitmap point (40, 160).
        // Points off the bitmap are kept but erase nothing.
        stroke.points.add(new PointF(brushX - left, brushY - top));
        // Only the newest segment is drawn, so each move costs one line, not a replay of the whole
        // stroke.
        drawStroke(stroke, stroke.points.size() - 1);
    }
}
