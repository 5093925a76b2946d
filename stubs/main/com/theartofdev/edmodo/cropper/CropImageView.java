// Stand-in for the crop view of the Android Image Cropper library (com.theartofdev.edmodo.cropper,
// not served). It shows the bitmap fitted in the view under a crop window of a fixed aspect ratio
// that a finger moves, and getCroppedImage returns the part of the bitmap under the window.
package com.theartofdev.edmodo.cropper;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class CropImageView extends View {

    /** Whether thirds lines are drawn in the crop window. */
    public enum Guidelines {
        /**
         * Only ON exists here, and a null value draws no lines; the library also has OFF and
         * ON_TOUCH.
         */
        ON
    }

    public Bitmap bitmap;
    /** The crop window, in bitmap pixels. */
    public RectF window = new RectF();
    public int aspectX;
    public int aspectY;
    public Guidelines guidelines;
    public float lastX;
    public float lastY;
    public Paint shadePaint = new Paint();
    public Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        shadePaint.setColor(0x99000000);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(3.0f);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStrokeWidth(1.0f);
        guidePaint.setColor(0xAAFFFFFF);
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        fitWindow();
        invalidate();
    }

    /** Fixes the crop window to the aspect ratio aspectX:aspectY. */
    public void setAspectRatio(int aspectX, int aspectY) {
        this.aspectX = aspectX;
        this.aspectY = aspectY;
        fitWindow();
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** Returns the part of the bitmap under the crop window. */
    public Bitmap getCroppedImage() {
        return Bitmap.createBitmap(bitmap, Math.round(window.left), Math.round(window.top),
                Math.round(window.width()), Math.round(window.height()));
    }

    /** The largest window of the aspect ratio that fits the bitmap, centred; the whole bitmap without one. */
    public void fitWindow() {
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (aspectX > 0 && aspectY > 0) {
            if ((long) w * aspectY > (long) h * aspectX) {
                w = (int) ((long) h * aspectX / aspectY);
            } else {
                h = (int) ((long) w * aspectY / aspectX);
            }
        }
        int left = (bitmap.getWidth() - w) / 2;
        int top = (bitmap.getHeight() - h) / 2;
        window.set(left, top, left + w, top + h);
    }

    /** View pixels per bitmap pixel: the bitmap is fitted whole and centred in the view. */
    public float scale() {
        return Math.min((float) getWidth() / bitmap.getWidth(), (float) getHeight() / bitmap.getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float s = scale();
        float dx = (getWidth() - bitmap.getWidth() * s) / 2.0f;
        float dy = (getHeight() - bitmap.getHeight() * s) / 2.0f;
        RectF image = new RectF(dx, dy, dx + bitmap.getWidth() * s, dy + bitmap.getHeight() * s);
        RectF crop = new RectF(dx + window.left * s, dy + window.top * s, dx + window.right * s, dy + window.bottom * s);
        canvas.drawBitmap(bitmap, null, image, null);
        // The image outside the window is shaded.
        canvas.drawRect(image.left, image.top, image.right, crop.top, shadePaint);
        canvas.drawRect(image.left, crop.bottom, image.right, image.bottom, shadePaint);
        canvas.drawRect(image.left, crop.top, crop.left, crop.bottom, shadePaint);
        canvas.drawRect(crop.right, crop.top, image.right, crop.bottom, shadePaint);
        if (guidelines == Guidelines.ON) {
            for (int i = 1; i < 3; i++) {
                float x = crop.left + crop.width() * i / 3.0f;
                float y = crop.top + crop.height() * i / 3.0f;
                canvas.drawLine(x, crop.top, x, crop.bottom, guidePaint);
                canvas.drawLine(crop.left, y, crop.right, y, guidePaint);
            }
        }
        canvas.drawRect(crop, borderPaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // A drag only moves the window. Unlike the library, no edge or corner resizes it; only
        // setImageBitmap and setAspectRatio set its size.
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            // The window follows the finger and stays inside the bitmap.
            float s = scale();
            window.offset((event.getX() - lastX) / s, (event.getY() - lastY) / s);
            window.offset(Math.max(0, -window.left), Math.max(0, -window.top));
            window.offset(Math.min(0, bitmap.getWidth() - window.right), Math.min(0, bitmap.getHeight() - window.bottom));
            invalidate();
        }
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
