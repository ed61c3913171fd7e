/*
 * Background item for the blur choice. initView inflates the blur layout and hands the content
 * layout, focus mask and regulator row to the base class. bindModel tints the mask border, the
 * title and the regulator row with the model's color.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget.item;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;
import com.taltalia.myeditor.util2.DisplayUtils;

public class MagicBGBlurView extends BGBaseItemView {

    RelativeLayout contentLayout;
    View focusMask;
    TextView titleView;

    public MagicBGBlurView(Context context) {
        super(context);
    }

    public MagicBGBlurView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGBlurView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_blur_layout, this, true);
        contentLayout = findViewById(R.id.content_layout);
        focusMask = findViewById(R.id.focus_mask_view);
        titleView = findViewById(R.id.item_title);
        regulatorLayout = findViewById(R.id.rl_regulator);
    }

    @Override
    public void bindModel(BGSourceModel model) {
        super.bindModel(model);
        // The null check comes after super.bindModel, so a null model still gets the 0 dp end
        // margin.
        if (model == null)
            return;
        // A color of 0 means no tint, and the three views keep what the layout or an earlier bind
        // gave them. The mask background must be a GradientDrawable for the cast, and its stroke
        // becomes 2 dp of the model color.
        if (model.getColorResInt() != 0) {
            ((GradientDrawable) focusMask.getBackground()).setStroke(DisplayUtils.dpToPixelByDeviceDensity(2.0F), model.getColorResInt());
            titleView.setBackgroundColor(model.getColorResInt());
            regulatorLayout.setBackgroundColor(model.getColorResInt());
        }
    }
}
