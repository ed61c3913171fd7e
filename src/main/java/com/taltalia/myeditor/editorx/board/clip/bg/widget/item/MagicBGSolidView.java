/*
 * Background item for a solid color. initView inflates the solid layout and strokes the focus
 * border once in a fixed color resource. bindModel paints the background view with the model's
 * color, and focus and regulator handling come from the base class.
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
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.util2.DisplayUtils;

public class MagicBGSolidView extends BGBaseItemView {

    RelativeLayout contentLayout;
    View focusMask, backgroundView;

    public MagicBGSolidView(Context context) {
        super(context);
    }

    public MagicBGSolidView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGSolidView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // The mask's background must be a GradientDrawable for the stroke cast below, and this
        // border color is not changed by bindModel.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_solid_layout, this, true);
        focusMask = findViewById(R.id.focus_mask_view);
        backgroundView = findViewById(R.id.background_view);
        contentLayout = findViewById(R.id.content_layout);
        regulatorLayout = findViewById(R.id.rl_regulator);
        // 设置焦点边框颜色
        ((GradientDrawable) focusMask.getBackground()).setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F),
                getResources().getColor(R.color.veds_color_fill_orange_50));
    }

    @Override
    public void bindModel(BGSourceModel model) {
        super.bindModel(model);
        if (model == null)
            return;
        // The color is applied even when it is 0, which as an ARGB int is fully transparent. This
        // differs from the tinted items, which skip 0.
        this.backgroundView.setBackgroundColor(model.getColorResInt());
    }
}
