package app.colorpicker.wheel;

import android.graphics.Canvas;

import java.util.ArrayList;
import java.util.List;

import app.colorpicker.SelectionPoint;

/**
 * Draws the picker's wheel as rings of colored dots onto state.canvas and keeps one
 * SelectionPoint per dot, so a touch can be matched to the nearest dot.
 */
public abstract class WheelDrawer {

    /**
     * What the ColorPicker sets before each drawRings call.
     */
    public static class State {
        public Canvas canvas;
        // Number of rings, the center dot included.
        public int count;
        // Distance from the center to the outermost ring.
        public float span;
        // Gap kept around each dot.
        public float strokeWidth;
        // Base dot radius.
        public float radius;
        // HSV value (lightness) of every dot.
        public float value = 1;
        // Alpha of every dot, 0..1.
        public float alpha = 1;
    }

    /**
     * Searched by ColorPicker.findNearest, so it must match the dots last drawn.
     */
    public List<SelectionPoint> points = new ArrayList<>();
    public State state = new State();

    public abstract void drawRings();

    /**
     * How many dots of radius size fit side by side on a ring at the given distance from the
     * center; at least one, so the center ring is a single dot.
     */
    public int pointCount(float distance, float size) {
        // The ring's length divided by a dot's diameter: 2πd / 2s.
        return Math.max(1, (int) (Math.PI * distance / size));
    }
}
