/*
 * Draws a ring-of-dots color wheel in which every dot has size state.radius and each ring has as
 * many dots as pointCount returns. A dot's angle sets its hue in degrees and distance/span its
 * saturation, while state.value and state.alpha apply to all dots. Positions and colors are
 * written into points, reusing entries by index and adding new ones past the current size.
 */
package app.colorpicker.wheel;

import android.graphics.Color;
import android.graphics.Paint;

import app.colorpicker.PickerHelper;
import app.colorpicker.SelectionPoint;

public class SweepDrawer extends WheelDrawer {

    @Override public void drawRings() {
        int pointSize = points.size();
        int index = 0;
        float x, y, distance;
        int drawCount;
        float size;
        float midX = state.canvas.getWidth() / 2f;
        int ringCount = state.count;
        float strokeWidth = state.strokeWidth;
        for (int i = 0; i < ringCount; i++) {
            double theta;
            distance = (float) i / (ringCount - 1) * state.span;

            size = state.radius;
            drawCount = pointCount(distance, size);
            for (int j = 0; j < drawCount; j++) {
                // Every other ring is shifted by half a step
                theta = 2 * j * Math.PI / drawCount + Math.PI / drawCount * ((i + 1) % 2);
                x = (float) ((distance) * Math.cos(theta)) + midX;
                y = (float) ((distance) * Math.sin(theta)) + midX;
                hsvBuffer[0] = (float) (180 * theta / Math.PI);
                // Saturation runs from 0 on the centre ring to 1 on the outermost, whose distance
                // equals span.
                hsvBuffer[1] = distance / state.span;
                hsvBuffer[2] = state.value;
                paint.setColor(Color.HSVToColor(hsvBuffer));
                paint.setAlpha(Math.round(state.alpha * 255));
                state.canvas.drawCircle(x, y, size - strokeWidth, paint);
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
}
