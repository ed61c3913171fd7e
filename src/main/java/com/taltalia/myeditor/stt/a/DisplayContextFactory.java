/*
 * Builds a QDisplayContext whose screen and source rectangles both cover width x height from the
 * origin, and attaches the given surface to it. createDefaultDisplayContext is the isDefault=true
 * shortcut. A zero or negative dimension yields null, which callers must check.
 */
package com.taltalia.myeditor.stt.a;

import xiaoying.engine.base.QDisplayContext;
import xiaoying.utils.QRect;

public class DisplayContextFactory {

    public static QDisplayContext createDefaultDisplayContext(int width, int height, int usageType, Object surface) {
        return createDisplayContext(width, height, usageType, surface, true);
    }

    public static QDisplayContext createDisplayContext(int width, int height, int usageType, Object surface, boolean isDefault) {
        QDisplayContext displayContext = null;
        if ((width > 0) && (height > 0)) {
            QRect screenRect = new QRect(0, 0, width, height);
            // isDefault only chooses which of the two flag values is passed to QDisplayContext.
            int flag = 65537;
            if (!isDefault) {
                flag = 65538;
            }
            displayContext = new QDisplayContext(screenRect, screenRect, 0, 0, 0, flag, usageType);
            displayContext.setSurfaceHolder(surface);
        }
        return displayContext;
    }
}
