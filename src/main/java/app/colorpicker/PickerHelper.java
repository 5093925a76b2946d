package app.colorpicker;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Shader;

import app.colorpicker.wheel.HueRingDrawer;
import app.colorpicker.wheel.SweepDrawer;
import app.colorpicker.wheel.WheelDrawer;

/**
 * The colour picker's static helpers: paints, the alpha track's checkerboard, the wheel drawer
 * for a wheel type and the colour as hex text.
 */
public final class PickerHelper {

    /**
     * A new anti-aliased paint.
     */
    public static Paint newPaint() {
        return new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    /**
     * A checkerboard that repeats a size-by-size tile of four squares, light grey on the diagonal
     * and white beside it.
     */
    public static Shader checkerboard(int size) {
        // At least 2, so each square is at least 1 px. An odd size such as 5 gives squares of 2
        // and 3 px.
        int tile = Math.max(2, size);
        int half = tile / 2;
        Bitmap bitmap = Bitmap.createBitmap(tile, tile, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        Paint paint = new Paint();
        canvas.drawColor(Color.WHITE);
        paint.setColor(0xFFCCCCCC);
        canvas.drawRect(0, 0, half, half, paint);
        canvas.drawRect(half, half, tile, tile, paint);
        return new BitmapShader(bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
    }

    /**
     * The drawer of a wheel type: FLOWER rings of growing dots, CIRCLE rings of even dots.
     */
    public static WheelDrawer wheelDrawer(ColorPicker.WheelType wheelType) {
        if (wheelType == ColorPicker.WheelType.FLOWER) {
            return new HueRingDrawer();
        }
        return new SweepDrawer();
    }

    /**
     * The color as "#AARRGGBB" with its alpha, or as "#RRGGBB" without it.
     */
    public static String hexString(int color, boolean withAlpha) {
        if (withAlpha) {
            // A negative int still prints as 8 hex digits, e.g. 0xFF112233 gives "#FF112233".
            return String.format("#%08X", color);
        }
        // The mask drops the alpha byte: 0xFF112233 gives "#112233".
        return String.format("#%06X", color & 0xFFFFFF);
    }
}
