// Stand-in for the photo-filter library's curve helper, which is not served:
// turns tone-curve control points into a 256-entry lookup table along a natural cubic spline.
package com.zomato.photofilters.geometry;

import geometry.CurvePoint;

public class BezierSpline {

    /**
     * Points must be sorted by x. Levels left of the first point or right of the last take that
     * point's y; every entry is rounded and clamped to 0..255.
     */
    public static int[] curveGenerator(CurvePoint[] points) {
        int n = points.length;
        // second derivatives at the points; 0 at both ends (natural spline)
        double[] m = new double[n];
        if (n > 2) {
            double[] diag = new double[n];
            double[] rhs = new double[n];
            for (int i = 1; i < n - 1; i++) {
                double h0 = points[i].x - points[i - 1].x;
                double h1 = points[i + 1].x - points[i].x;
                diag[i] = 2 * (h0 + h1);
                rhs[i] = 6 * ((points[i + 1].y - points[i].y) / h1 - (points[i].y - points[i - 1].y) / h0);
                if (i > 1) {
                    // eliminate the sub-diagonal entry h0 using the row above
                    double f = h0 / diag[i - 1];
                    diag[i] -= f * h0;
                    rhs[i] -= f * rhs[i - 1];
                }
            }
            for (int i = n - 2; i >= 1; i--) {
                double h1 = points[i + 1].x - points[i].x;
                m[i] = (rhs[i] - h1 * m[i + 1]) / diag[i];
            }
        }

        int[] lut = new int[256];
        int seg = 0;
        for (int level = 0; level < 256; level++) {
            double y;
            if (level <= points[0].x) {
                y = points[0].y;
            } else if (level >= points[n - 1].x) {
                y = points[n - 1].y;
            } else {
                while (level > points[seg + 1].x)
                    seg++;
                double x0 = points[seg].x, x1 = points[seg + 1].x;
                double h = x1 - x0;
                double a = x1 - level, b = level - x0;
                y = m[seg] * a * a * a / (6 * h) + m[seg + 1] * b * b * b / (6 * h)
                        + (points[seg].y / h - m[seg] * h / 6) * a
                        + (points[seg + 1].y / h - m[seg + 1] * h / 6) * b;
            }
            lut[level] = Math.max(0, Math.min(255, (int) Math.round(y)));
        }
        return lut;
    }
}
