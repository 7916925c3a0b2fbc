/*
 * Float helpers for 2D points: interpolation, Euclidean distance, midpoints, and a pair of points
 * set symmetrically around a centre along a direction given as a slope. Every method returns a new
 * PointF and leaves its inputs unchanged.
 */
package app.util;

import android.graphics.PointF;

public class GeometryUtils {
    /**
     * a is the fraction: 0 gives i, 1 gives j, and values outside 0..1 extrapolate; lerp(0.25, 0,
     * 8) = 0 + 8 * 0.25 = 2.
     */
    public static float lerp(float a, Number i, Number j) {
        return i.floatValue() + (j.floatValue() - i.floatValue()) * a;
    }

    public static float distance(PointF a, PointF b) {
        return ((float) Math.sqrt(Math.pow((a.y - b.y), 2) + Math.pow((a.x - b.x), 2)));
    }

    /**
     * angle is a slope, and atan keeps the direction between -90 and 90 degrees, so offsetX is
     * never negative. Example: slope 1.0 with offset 10 gives about ±(7.07, 7.07) around the
     * centre.
     */
    public static PointF[] createOffsetPoints(PointF center, float offset, Double angle) {
        float offsetX;
        float offsetY;

        if (angle != null) {
            // the angle is narrowed to float precision before use
            double radians = (float) Math.atan(angle);
            offsetX = (float) (offset * Math.cos(radians));
            offsetY = (float) (offset * Math.sin(radians));
        } else {
            offsetX = offset;
            offsetY = 0f;
        }
        return new PointF[]{new PointF(center.x + offsetX, center.y + offsetY), new PointF(center.x - offsetX, center.y - offsetY)};
    }

    public static PointF midpoint(PointF a, PointF b) {
        return new PointF((a.x + b.x) / 2f, (a.y + b.y) / 2f);
    }

    public static PointF interpolatePoint(PointF a, PointF b, float amount) {
        return new PointF(lerp(amount, a.x, b.x), lerp(amount, a.y, b.y));
    }
}
