package com.taltalia.myeditor.editor.widget.scalerotate;

public class GeometryUtils {
    public static double pointDistance(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow(x1 - x2, 2) + Math.pow(y1 - y2, 2));
    }

    // distance between two points
    public static double distance(float[] mid1, float[] mid2) {
        return pointDistance(mid1[0], mid1[1], mid2[0], mid2[1]);
    }


    public static double radiansToDegrees(double radians) {
        return radians * (180 / Math.PI);
    }


    // Limits the angle to 0º - 360º: if angle < 0: angle % 360 + 360, else: angle % 360
    public static double normalizeDegrees(double degrees) {
        // Exact negative multiples of 360 give 360 (-360 % -360 + 360); -90 gives 270.
        if (degrees < 0) {
            return degrees % -360 + 360;
        }

        return degrees % 360;
    }

    /**
     * Unsnapped angle from point2 to point1 in degrees, from 0 to 360.
     */
    public static double angle(float[] point1, float[] point2) {
        return angleSnapped(point1[0], point1[1], point2[0], point2[1], 0);
    }

    public static double angleSnapped(float x1, float y1, float x2, float y2, float tickAngle) {
        double angle;

        if (x1 == x2 && y1 == y2) {
            angle = 0;
        } else {
            // The arguments are (dx, dy), so 0 lies along the y axis, not the x axis.
            angle = Math.atan2(x1 - x2, y1 - y2);

            // snap to the nearest multiple of tickAngle
            if (tickAngle > 0) {
                // The snapped result is in degrees and normalized, so tickAngle is in degrees.
                return normalizeDegrees(tickAngle * Math.round(radiansToDegrees(angle) / tickAngle));
            }

            // convert to degrees in the range 0 - 360
            angle = radiansToDegrees(angle);
            angle = normalizeDegrees(angle);
        }
        return angle;
    }

}
