/*
 * Callbacks that report a view's horizontal and vertical offset when an offset starts and when it
 * ends.
 */
package com.weldelix.gallery.media.listener;

import android.view.View;

public interface OffsetListener {
    void onOffsetStart(View view, int offsetX, int offsetY);

    void onOffsetEnd(View view, int offsetX, int offsetY);
}
