/*
 * Background item for the "none" choice. initView inflates its layout, finds the mask under its
 * own id and strokes the mask border 2 dp in a fixed color resource. It assigns no regulator
 * layout, so the base class wires no icons and setFocused only toggles the mask and lifts the
 * content.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;

public class MagicBGNoneView extends BGBaseItemView {

    View focusMask;
    RelativeLayout contentLayout;

    public MagicBGNoneView(Context context) {
        super(context);
    }

    public MagicBGNoneView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGNoneView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected ViewGroup getContentLayout() {
        return contentLayout;
    }

    @Override
    protected View getFocusMask() {
        return focusMask;
    }

    @Override
    protected void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_none_layout, this, true);
        // This mask id differs from the other items. Its background must be a GradientDrawable for
        // the stroke cast below.
        focusMask = findViewById(R.id.focus_mask_view_none);
        contentLayout = findViewById(R.id.content_layout);
        ((GradientDrawable) focusMask.getBackground()).setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F),
                getResources().getColor(R.color.color_363636));
    }
}
