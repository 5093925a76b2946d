package app.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.view.MotionEvent;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows the bitmap at its own size and lets the user trace an outline over it with a finger.
 * Every touch point goes into the shared points list, which Free_CROP_Activity turns into the
 * crop path, so a point is a bitmap pixel.
 */
public class CropView extends ImageView {

    /**
     * Static, so every CropView and the crop screen share one list. Points are view pixels, which
     * equal bitmap pixels only because onMeasure sizes the view to the bitmap.
     */
    public static List<Point> points = new ArrayList<>();

    public Bitmap bitmap;
    public Paint paint;
    public Path path = new Path();

    public CropView(Context context, Bitmap bitmap) {
        super(context);
        this.bitmap = bitmap;
        setFocusable(true);
        setFocusableInTouchMode(true);
    }

    /**
     * Starts a fresh trace: the shared list is emptied, so a view added later also clears what an
     * earlier one collected.
     */
    public void initialize() {
        points.clear();
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(5.0f);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setColor(Color.WHITE);
    }

    /**
     * Rebuilds the traced line from the points and redraws the view.
     */
    public void update() {
        // The path is rebuilt from scratch each time, so any change to the list shows after
        // update. An empty list gives an empty path.
        path.reset();
        for (int i = 0; i < points.size(); i++) {
            if (i == 0) {
                path.moveTo(points.get(i).x, points.get(i).y);
            } else {
                path.lineTo(points.get(i).x, points.get(i).y);
            }
        }
        invalidate();
    }

    /**
     * The view takes the bitmap's own size, so the image is drawn unscaled and a touch point is a
     * bitmap pixel.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(bitmap.getWidth(), bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // paint is created only in initialize, so initialize must run before the first draw.
        canvas.drawPath(path, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE) {
            // Historical points of a move are kept too, so a fast stroke stays a smooth line.
            for (int h = 0; h < event.getHistorySize(); h++) {
                points.add(new Point((int) event.getHistoricalX(h), (int) event.getHistoricalY(h)));
            }
            // The cast truncates, so a touch at 12.7 becomes pixel 12.
            points.add(new Point((int) event.getX(), (int) event.getY()));
            update();
        }
        // Returning true keeps the rest of the gesture coming to this view. UP and CANCEL add no
        // point.
        return true;
    }
}
