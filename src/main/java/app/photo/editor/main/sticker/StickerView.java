/*
 * One matrix maps bitmap pixels to view pixels, and drawing, the frame, the handle and both hit
 * tests all go through it, so they stay aligned after any turn or scale. Each gesture copies the
 * matrix into startMatrix, and every move rebuilds it from that copy plus the total finger motion
 * since the start, so per-event steps do not add up. Going from two fingers to one rebases the
 * copy. A press on the delete handle is tracked by deleteTouched and never moves the sticker.
 */
package app.photo.editor.main.sticker;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A sticker over the photo. It fills its parent and draws its bitmap through a matrix, starting
 * centred: one finger drags it, two fingers scale and turn it. In edit mode a frame with a delete
 * handle at its top-left corner is drawn around the bitmap. Touches outside the bitmap (and the
 * handle) are not taken, so they reach the view below.
 */
public class StickerView extends View {

    /**
     * onEdit then onTop are called when a touch lands on the bitmap while it is not in edit; the
     * view never sets inEdit itself, so the frame appears only when a caller calls setInEdit.
     */
    public interface OperationListener {
        void onTop(StickerView stickerView);

        void onEdit(StickerView stickerView);

        void onDeleteClick();
    }

    public Bitmap bitmap;
    public Matrix matrix = new Matrix();
    public boolean inEdit;
    public OperationListener operationListener;

    // The bitmap is centred at the first layout that gives the view a size.
    private boolean placed;
    private final Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
    private final Paint framePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Handle size in pixels: 12 dp, so 24 px at density 2, with the cross's arms reaching half of
     * that.
     */
    private final float handleRadius;

    // Gesture state: the matrix and the finger positions when the gesture (or its current phase)
    // began.
    private final Matrix startMatrix = new Matrix();
    private float startX, startY;
    private float startDistance, startAngle, startMidX, startMidY;
    private boolean twoFingers;
    /**
     * Set when the current gesture began on the delete handle; while it is set, moves and extra
     * fingers are ignored.
     */
    private boolean deleteTouched;

    public StickerView(Context context) {
        super(context);
        float density = context.getResources().getDisplayMetrics().density;
        handleRadius = 12 * density;
        framePaint.setColor(Color.WHITE);
        framePaint.setStyle(Paint.Style.STROKE);
        framePaint.setStrokeWidth(2 * density);
        handlePaint.setStrokeWidth(2 * density);
    }

    /**
     * Resetting placed lets the new bitmap be centred again; if the view has no size yet, placing
     * waits for onSizeChanged.
     */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        matrix.reset();
        placed = false;
        placeBitmap();
        invalidate();
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    public void setOperationListener(OperationListener operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Only the first call with a size places the bitmap, since placed stays true; later size
        // changes keep the user's transform.
        placeBitmap();
    }

    /**
     * Centres the bitmap in the view, shrunk to fit when it is larger than the view.
     */
    private void placeBitmap() {
        if (placed || bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        // Capped at 1, so small bitmaps are never enlarged. For example, a 2160 by 1000 bitmap in
        // a 1080 by 1920 view gets min(0.5, 1.92) = 0.5 and is moved down (1920 - 500) / 2 = 710.
        float scale = Math.min(1.0f, Math.min((float) getWidth() / bitmap.getWidth(),
                (float) getHeight() / bitmap.getHeight()));
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - bitmap.getWidth() * scale) / 2,
                (getHeight() - bitmap.getHeight() * scale) / 2);
        placed = true;
    }

    /**
     * The bitmap's corners on screen: top-left, top-right, bottom-right, bottom-left.
     */
    private float[] corners() {
        // The order matters: onDraw joins each corner to the next, and the handle sits at the
        // first one, so it follows the top-left corner through any turn.
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(),
                0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, bitmapPaint);
        if (inEdit) {
            float[] p = corners();
            for (int i = 0; i < 8; i += 2) {
                // The modulo wraps the last corner back to the first, closing the frame: i = 6
                // draws bottom-left to top-left.
                canvas.drawLine(p[i], p[i + 1], p[(i + 2) % 8], p[(i + 3) % 8], framePaint);
            }
            // The delete handle: a red disc with a white cross.
            float r = handleRadius / 2;
            handlePaint.setColor(Color.RED);
            canvas.drawCircle(p[0], p[1], handleRadius, handlePaint);
            handlePaint.setColor(Color.WHITE);
            canvas.drawLine(p[0] - r, p[1] - r, p[0] + r, p[1] + r, handlePaint);
            canvas.drawLine(p[0] - r, p[1] + r, p[0] + r, p[1] - r, handlePaint);
        }
    }

    private boolean onDeleteHandle(float x, float y) {
        float[] p = corners();
        // A plain circle in view pixels, so the handle's hit area does not grow or shrink with the
        // sticker.
        return Math.hypot(x - p[0], y - p[1]) <= handleRadius;
    }

    private boolean onBitmap(float x, float y) {
        // The inverse maps the touch back into bitmap pixels, so the test holds for a turned or
        // scaled sticker. A matrix scaled to zero cannot be inverted, and then the touch is
        // refused.
        Matrix inverse = new Matrix();
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        inverse.mapPoints(point);
        return point[0] >= 0 && point[1] >= 0 && point[0] <= bitmap.getWidth() && point[1] <= bitmap.getHeight();
    }

    /**
     * Starts a drag (one finger) or a scale and turn (two fingers) from the current matrix.
     */
    private void startGesture(MotionEvent event) {
        startMatrix.set(matrix);
        // Only pointers 0 and 1 are used; more fingers are left out of the scale and turn.
        twoFingers = event.getPointerCount() >= 2;
        if (twoFingers) {
            float dx = event.getX(1) - event.getX(0);
            float dy = event.getY(1) - event.getY(0);
            startDistance = (float) Math.hypot(dx, dy);
            startAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
            startMidX = (event.getX(0) + event.getX(1)) / 2;
            startMidY = (event.getY(0) + event.getY(1)) / 2;
        } else {
            startX = event.getX();
            startY = event.getY();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (bitmap == null) {
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // The handle is checked before the bitmap, so it wins where it overlaps the
                // bitmap's corner.
                deleteTouched = inEdit && onDeleteHandle(event.getX(), event.getY());
                if (deleteTouched) {
                    return true;
                }
                if (!onBitmap(event.getX(), event.getY())) {
                    // Refusing the down means this gesture's later events go elsewhere, reaching
                    // the view below.
                    return false;
                }
                if (!inEdit && operationListener != null) {
                    operationListener.onEdit(this);
                    operationListener.onTop(this);
                }
                startGesture(event);
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Restarts only when the second finger arrives; a third one changes nothing.
                if (!deleteTouched && event.getPointerCount() == 2) {
                    startGesture(event);
                }
                return true;

            case MotionEvent.ACTION_POINTER_UP:
                // The count still includes the finger being lifted, so 2 means one finger will
                // remain. Rebasing startMatrix on the current matrix lets the drag go on without a
                // jump.
                if (!deleteTouched && event.getPointerCount() == 2) {
                    // The finger left down carries on as a drag.
                    int index = event.getActionIndex() == 0 ? 1 : 0;
                    startMatrix.set(matrix);
                    startX = event.getX(index);
                    startY = event.getY(index);
                    twoFingers = false;
                }
                return true;

            case MotionEvent.ACTION_MOVE:
                if (deleteTouched) {
                    return true;
                }
                // Rebuilt from the start matrix on every move, so the transform is the total since
                // the gesture began.
                matrix.set(startMatrix);
                if (twoFingers && event.getPointerCount() >= 2) {
                    float dx = event.getX(1) - event.getX(0);
                    float dy = event.getY(1) - event.getY(0);
                    float distance = (float) Math.hypot(dx, dy);
                    float angle = (float) Math.toDegrees(Math.atan2(dy, dx));
                    float midX = (event.getX(0) + event.getX(1)) / 2;
                    float midY = (event.getY(0) + event.getY(1)) / 2;
                    if (startDistance > 0) {
                        // Scale and turn happen about the starting midpoint, then the sticker
                        // follows the midpoint's travel. For example, fingers 100 px apart moving
                        // to 150 px scale by 1.5. The guard skips scaling when both fingers began
                        // on one spot.
                        matrix.postScale(distance / startDistance, distance / startDistance, startMidX, startMidY);
                    }
                    matrix.postRotate(angle - startAngle, startMidX, startMidY);
                    matrix.postTranslate(midX - startMidX, midY - startMidY);
                } else if (!twoFingers) {
                    matrix.postTranslate(event.getX() - startX, event.getY() - startY);
                }
                invalidate();
                return true;

            case MotionEvent.ACTION_UP:
                // Delete fires only if the finger lifts still on the handle, so sliding off
                // cancels it.
                if (deleteTouched && onDeleteHandle(event.getX(), event.getY()) && operationListener != null) {
                    operationListener.onDeleteClick();
                }
                deleteTouched = false;
                return true;

            case MotionEvent.ACTION_CANCEL:
                deleteTouched = false;
                return true;

            default:
                // Other actions are taken too, so the gesture stays with this view.
                return true;
        }
    }
}
