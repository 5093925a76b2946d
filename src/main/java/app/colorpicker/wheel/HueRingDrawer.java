/*
 * Draws the color wheel as concentric rings of dots and records each dot's position and HSV in
 * points for selection. Ring i lies at i/(count-1) of state.span from the centre. Along a ring the
 * angle gives the hue in degrees and distance/span gives the saturation, while state.value and
 * state.alpha apply to every dot. Dot size grows with the ring index, and dots per ring are capped
 * at twice the ring count. Existing SelectionPoints are reused by index, and new ones are added
 * only past the current list size.
 */
package app.colorpicker.wheel;

import android.graphics.Color;
import android.graphics.Paint;

import app.colorpicker.PickerHelper;
import app.colorpicker.SelectionPoint;

public class HueRingDrawer extends WheelDrawer {

    @Override public void drawRings() {
        int pointSize = points.size();
        int index = 0;
        float x, y, distance;
        int drawCount;
        float size;
        float midX = (float) state.canvas.getWidth() / 2;
        int ringCount = state.count;
        float strokeWidth = state.strokeWidth;
        for (int i = 0; i < ringCount; i++) {
            double theta;
            distance = (float) i / (ringCount - 1) * state.span;

            // Point size grows from the inner rings to the outer ones
            size = Math.max(1.5f + strokeWidth,
                    (i == 0 ? 0 : (i - ringCount / 2f) / ringCount * (SIZE_SCALE * state.radius)) + state.radius);
            // With 10 rings and radius 10, ring 1 gets size 5.2 and ring 9 gets 14.8; ring 0 skips
            // the formula and uses radius 10. Each size is floored at 1.5 plus strokeWidth.
            drawCount = pointCount(distance, size);
            // With 10 rings, no ring gets more than 20 dots.
            drawCount = Math.min(drawCount, ringCount * 2);
            for (int j = 0; j < drawCount; j++) {
                // Every other ring is shifted by half a step
                theta = 2 * j * Math.PI / drawCount + Math.PI / drawCount * ((i + 1) % 2);
                x = (float) ((distance) * Math.cos(theta)) + midX;
                // The centre is (midX, midX), so its vertical position is also half the canvas
                // width.
                y = (float) ((distance) * Math.sin(theta)) + midX;
                // The angle in radians becomes the hue in degrees: theta = PI/2 gives hue 90.
                hsvBuffer[0] = (float) (180 * theta / Math.PI);
                hsvBuffer[1] = distance / state.span;
                hsvBuffer[2] = state.value;
                paint.setColor(Color.HSVToColor(hsvBuffer));
                paint.setAlpha(Math.round(state.alpha * 255));
                // The dot radius is size minus strokeWidth, which the floor above keeps at 1.5 or
                // more.
                state.canvas.drawCircle(x, y, size - strokeWidth, paint);
                // The write index runs across all rings, so point k always matches the k-th dot
                // drawn in this pass.
                if (index >= pointSize) {
                    points.add(new SelectionPoint(x, y, hsvBuffer));
                } else {
                    points.get(index).update(x, y, hsvBuffer);
                }
                index++;
            }
        }
    }

    public float[] hsvBuffer = new float[3];
    public Paint paint = PickerHelper.newPaint();
    public float SIZE_SCALE = 1.2f;
}
