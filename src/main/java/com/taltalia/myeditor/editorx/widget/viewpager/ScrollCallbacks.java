package com.taltalia.myeditor.editorx.widget.viewpager;

import android.view.View;

/**
 * Callbacks of the tab indicator while the pager scrolls.
 */
public interface ScrollCallbacks {

    /** Restyles a tab view for how far it is selected (0 = not, 1 = fully). */
    interface ScrollListener {
        void updateTab(View view, int position, float positionOffset);
    }
}
