/*
 * Converts between the engine's QRange and VeRange, mapping null to null in both directions.
 */
package com.taltalia.mobile.engine.util;

import com.taltalia.mobile.engine.entity.VeRange;

import xiaoying.engine.base.QRange;

public class RangeUtil {

    public static VeRange toVeRange(QRange range) {
        if (range != null) {
            return new VeRange(range.get(0), range.get(1));
        }
        return null;
    }

    public static QRange toQRange(VeRange range) {
        if (range != null) {
            // The QRange is built from the VeRange's position and time length.
            return new QRange(range.getmPosition(), range.getmTimeLength());
        }
        return null;
    }

}
