/*
 * Clips a RelativeLayout to a rounded rectangle with an 8dp radius, with all constructors sharing
 * init to set the outline provider and turn on clipping. Its nested provider is a separate class
 * from the one in RoundRelativeLayoutForTouchRL, and this layout is not that type, so
 * TouchRelativeLayout's search by type does not collect it.
 */
package com.taltalia.myeditor.templatex.view;

import android.content.Context;
import android.graphics.Outline;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.RelativeLayout;

/**
 * 固定 8dp 圆角的布局，在 init 中设置 Outline 并裁剪内容
 */
public class TemplateRoundRelativeLayout extends RelativeLayout {

    public TemplateRoundRelativeLayout(Context context) {
        super(context);
        init();
    }

    public TemplateRoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateRoundRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {
        setOutlineProvider(new RoundOutlineProvider());
        setClipToOutline(true);
    }

    public static class RoundOutlineProvider extends ViewOutlineProvider {

        @Override
        public void getOutline(View view, Outline outline) {
            // Example: at density 2.75, 8dp is 22 px; at other densities the cast drops any
            // fraction.
            int radius = (int) (8 * view.getResources().getDisplayMetrics().density);  // 8dp
            outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), radius);
        }
    }
}
