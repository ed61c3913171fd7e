package com.taltalia.myeditor.picker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

/**
 * The picker's root: its first child is a header that scrolls away (up to its height) while a
 * CoordinatorRecyclerView below scrolls down its list, and comes back when the list scrolls up.
 */
public class CoordinatorContainer extends LinearLayout {
    private int headerOffset = 0;

    public CoordinatorContainer(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public CoordinatorContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    /**
     * dy > 0: the list moved content up. Returns how much of dy the header took.
     */
    public int onContentScrolled(int dy) {
        if (getChildCount() < 2) {
            return 0;
        }
        View header = getChildAt(0);
        int max = header.getHeight();
        int next = Math.max(0, Math.min(max, headerOffset + dy));
        int consumed = next - headerOffset;
        headerOffset = next;
        setScrollY(headerOffset);
        return consumed;
    }

    public int getHeaderOffset() {
        return headerOffset;
    }
}
