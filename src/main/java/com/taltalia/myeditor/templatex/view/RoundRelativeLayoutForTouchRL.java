/*
 * Clips a RelativeLayout's drawing to a rounded rectangle with an 8dp radius. Every constructor
 * installs the outline provider and enables outline clipping. TouchRelativeLayout searches its
 * view tree for this exact type to find which card a touch lands on.
 */
package com.taltalia.myeditor.templatex.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * 固定 8dp 圆角的布局，通过 Outline 裁剪内容
 */
public class RoundRelativeLayoutForTouchRL extends RelativeLayout {

    public RoundRelativeLayoutForTouchRL(Context context) {
        super(context);
        setOutlineProvider(new RoundOutlineProvider());
        setClipToOutline(true);
    }

    public RoundRelativeLayoutForTouchRL(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOutlineProvider(new RoundOutlineProvider());
        setClipToOutline(true);
    }

    public RoundRelativeLayoutForTouchRL(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setOutlineProvider(new RoundOutlineProvider());
        setClipToOutline(true);
    }

    public static class RoundOutlineProvider extends ViewOutlineProvider {
        @Override
        public void getOutline(View view, Outline outline) {
            // The radius is recomputed from density at each outline request; e.g. density 3 gives
            // 24 px, and the cast drops any fraction.
            int radius = (int) (8 * view.getResources().getDisplayMetrics().density);  // 8dp
            // The outline spans the width and height the view has when the outline is requested.
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
