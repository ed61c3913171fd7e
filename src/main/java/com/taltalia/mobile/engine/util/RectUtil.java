/*
 * Geometry helpers for frames and overlays: rotating a QRect by right angles, hit-testing a point
 * against a rect rotated about its center, scaling rect edges to a frame-relative scale, and
 * converting among Rect, RectF and QRect. The hit test first tries to undo the rotation on the
 * point and only falls back to comparing triangle areas against the rotated corners.
 */
package com.taltalia.mobile.engine.util;

import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.RectF;

import xiaoying.utils.QRect;

public class RectUtil {
    private static double triangleArea(Point t1, Point t2, Point t3) {
        // Uses the shoelace formula, multiplying the int products before widening to double. For
        // example, (0,0), (4,0), (0,3) gives |12| / 2 = 6.
        return Math.abs((((((t1.x * t2.y) + (t2.x * t3.y)) + (t3.x * t1.y)) - (t2.x * t1.y)) - (t3.x * t2.y)) - (t1.x * t3.y)) / 2.0d;
    }

    private static Point rotatePoint(Point p, Point centerPoint, float rotateAngle) {
        // Converts degrees to radians, but the float cast drops precision before the trigonometry
        // runs.
        double radians = (float) ((rotateAngle * 3.141592653589793d) / 180.0d);
        float cos = (float) Math.cos(radians);
        float sin = (float) Math.sin(radians);
        float dx = p.x - centerPoint.x;
        float dy = p.y - centerPoint.y;
        // Applies a standard rotation about the center, and the int casts truncate toward zero.
        // For example, (10,0) rotated 90 degrees about (0,0) gives (0,10), because the tiny float
        // cosine truncates away.
        return new Point((int) ((cos * dx) - (sin * dy) + centerPoint.x), (int) ((dx * sin) + (dy * cos) + centerPoint.y));
    }

    /**
     * Maps a rect inside a width x height frame through a clockwise turn of 90, 180 or 270
     * degrees, and copies it for any other angle. For example, at 90 degrees in a 100x50 frame,
     * the rect (10,5,30,15) becomes (50-15, 10, 50-5, 30) = (35,10,45,30).
     */
    public static QRect rotateRect(QRect rectSrc, int angle, int width, int height) {
        if (rectSrc == null) {
            return null;
        }
        QRect qRect = new QRect();
        if (angle == 90) {
            qRect.set(height - rectSrc.bottom, rectSrc.left, height - rectSrc.top, rectSrc.right);
        } else if (angle == 180) {
            qRect.set(width - rectSrc.right, height - rectSrc.bottom, width - rectSrc.left, height - rectSrc.top);
        } else if (angle != 270) {
            qRect.set(rectSrc.left, rectSrc.top, rectSrc.right, rectSrc.bottom);
        } else {
            qRect.set(rectSrc.top, width - rectSrc.right, rectSrc.bottom, width - rectSrc.left);
        }
        return qRect;
    }

    public static boolean isPointInRotatedRect(Point p, float rotateAngle, Rect rectSrc) {
        if (rectSrc == null) {
            return false;
        }
        float angle = rotateAngle % 180.0f;
        // Angles within 1 degree of 0 or 180 are treated as unrotated. For example, 179.5 leaves
        // 0.5 and uses a plain contains check.
        if (angle <= 1.0f || 180.0f - angle <= 1.0f) {
            return rectSrc.contains(p.x, p.y);
        }
        Point center = new Point(rectSrc.centerX(), rectSrc.centerY());
        // Turning the point back by the rect's angle about the rect's center puts it into the
        // rect's own axis-aligned frame, where contains applies directly.
        Point rotatePoint = rotatePoint(p, center, 360.0f - rotateAngle);
        if (rotatePoint != null) {
            return rectSrc.contains(rotatePoint.x, rotatePoint.y);
        }
        Point leftTop = new Point(rectSrc.left, rectSrc.top);
        Point leftBottom = new Point(rectSrc.left, rectSrc.bottom);
        Point rightTop = new Point(rectSrc.right, rectSrc.top);
        Point rightBottom = new Point(rectSrc.right, rectSrc.bottom);
        Point[] corners = {leftTop, leftBottom, rightTop, rightBottom};
        Point[] rotatedCorners = new Point[4];
        for (int index = 0; index < 4; index++) {
            rotatedCorners[index] = rotatePoint(corners[index], center, rotateAngle);
        }
        return isPointInQuad(rotatedCorners[0], rotatedCorners[1], rotatedCorners[2], rotatedCorners[3], p);
    }

    // The point lies inside when the triangles it spans with each edge add up to the quad's area.
    private static boolean isPointInQuad(Point v1, Point v2, Point v3, Point v4, Point p) {
        return triangleArea(v1, v2, p) + triangleArea(v2, v3, p) + triangleArea(v3, v4, p) + triangleArea(v4, v1, p)
                - (triangleArea(v1, v2, v3) + triangleArea(v3, v4, v1)) < 1.0d;
    }

    public static Rect toNormalizedRect(Rect rect, int width, int height) {
        // Widens to RectF so both overloads share one normalizing path.
        return toNormalizedRectF(new RectF(rect), width, height);
    }

    public static Rect toNormalizedRectF(RectF rectF, int width, int height) {
        // A null rect or a non-positive frame dimension yields null instead of a rect.
        if (rectF == null || width <= 0 || height <= 0) {
            return null;
        }
        Rect rect = new Rect();
        rect.left = normalizeCoord(rectF.left, width);
        rect.top = normalizeCoord(rectF.top, height);
        rect.right = normalizeCoord(rectF.right, width);
        rect.bottom = normalizeCoord(rectF.bottom, height);
        return rect;
    }

    // Maps a coordinate to a 0..10000 scale of the given length.
    public static int normalizeCoord(float value, int scale) {
        if (scale == 0) {
            return 0;
        }
        // Coordinates outside the frame fall outside the scale. For example, a value of 320 with a
        // scale of 640 gives 3200000 / 640 = 5000.
        return Math.round((value * 10000.0f) / scale);
    }

    public static Rect toRect(RectF value) {
        if (value == null) {
            return null;
        }
        // Each float edge is truncated toward zero, so 1.9 becomes 1 and -1.9 becomes -1.
        return new Rect((int) value.left, (int) value.top, (int) value.right, (int) value.bottom);
    }

    public static QRect toQRectFromRectF(RectF rectF) {
        // A null RectF passes through toRect as null and comes back as an unfilled QRect.
        return toQRect(toRect(rectF));
    }

    public static RectF toRectF(Rect rect) {
        if (rect == null) {
            return null;
        }
        return new RectF(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static QRect toQRect(Rect rect) {
        // The result is never null, and a null input leaves the newly constructed QRect's fields
        // untouched.
        QRect qRect = new QRect();
        if (rect != null) {
            qRect.left = rect.left;
            qRect.right = rect.right;
            qRect.top = rect.top;
            qRect.bottom = rect.bottom;
        }
        return qRect;
    }
}
