/*
 * Converts rectangles side by side between the Android types and the engine type, passing null
 * through as null.
 */
package com.taltalia.mobile.engine.util;

import android.graphics.Rect;
import android.graphics.RectF;

import xiaoying.utils.QRect;

/** Conversions between Android rectangles and the engine's QRect (sides rounded to whole units). */
public class RectConverter {

    public static QRect toQRectFromRectF(RectF rect) {
        if (rect == null) {
            return null;
        }
        // Math.round rounds halves up, so a left of 10.5 becomes 11 and -0.5 becomes 0.
        return new QRect(Math.round(rect.left), Math.round(rect.top), Math.round(rect.right), Math.round(rect.bottom));
    }

    public static QRect toQRect(Rect rect) {
        return rect == null ? null : new QRect(rect.left, rect.top, rect.right, rect.bottom);
    }

    public static Rect toRect(QRect rect) {
        return rect == null ? null : new Rect(rect.left, rect.top, rect.right, rect.bottom);
    }
}
