/*
 * Plane-geometry helpers: Euclidean distance between points, and the direction from one point to
 * another, converted to degrees and wrapped into 0 to 360 when no snap step is given.
 */
package com.taltalia.myeditor.editorx.board.effect.fake;

public class GeometryUtil {
    // 计算两个点之间的旋转角度
    public static double angleBetweenPoints(float[] p1, float[] p2) {
        return angleWithSnap(p1[0], p1[1], p2[0], p2[1], 0.0f);
    }

    // 计算两点之间的距离
    public static double distanceBetweenArrays(float[] p1, float[] p2) {
        return distance(p1[0], p1[1], p2[0], p2[1]);
    }

    public static double radToDeg(double rad) {
        return rad * (180 / Math.PI);
    }

    /**
     * Example: -90 gives 270, and 450 gives 90.
     */
    public static double normalizeDegrees(double degrees) {
        if (degrees < 0) {
            return (degrees % -360) + 360;
        } else {
            return degrees % 360;
        }
    }

    public static double distance(float p1x, float p1y, float p2x, float p2y) {
        return Math.sqrt(Math.pow((p1x - p2x), 2) + Math.pow((p1y - p2y), 2));
    }

    public static double angleWithSnap(float p1x,
                                       float p1y,
                                       float p2x,
                                       float p2y,
                                       float snap) {
        double currentAngle;
        // Coincident points return 0 directly.
        if (p1x == p2x && p1y == p2y) {
            currentAngle = 0.0f;
        } else {
            // atan2 takes the x difference first, so the angle runs from the +y axis toward +x.
            // With p2 at (0, 0), p1 at (10, 0) gives 90 degrees and p1 at (0, 10) gives 0.
            currentAngle = Math.atan2(p1x - p2x, p1y - p2y);

            if (snap > 0) {
                currentAngle = snap * Math.round(currentAngle / snap);
            } else {
                currentAngle = GeometryUtil.normalizeDegrees(GeometryUtil.radToDeg(currentAngle));
            }
        }

        return currentAngle;
    }
}
