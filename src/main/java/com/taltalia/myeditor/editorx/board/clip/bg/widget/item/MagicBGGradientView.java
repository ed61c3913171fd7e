/*
 * Background item that previews a color gradient. initView inflates the gradient layout and
 * strokes the focus border once in a fixed color resource. bindModel fills the background view
 * with a top-to-bottom gradient built from the model's colors, and focus and regulator handling
 * come from the base class.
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

public class MagicBGGradientView extends BGBaseItemView {

    RelativeLayout contentLayout;
    View focusMask, backgroundView;

    public MagicBGGradientView(Context context) {
        super(context);
    }

    public MagicBGGradientView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MagicBGGradientView(Context context, AttributeSet attrs, int defStyleAttr) {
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
        // Inflates the layout into this view, then looks up the parts. The mask's background must
        // be a GradientDrawable for the stroke cast that follows, and bindModel never changes that
        // border color.
        LayoutInflater.from(getContext()).inflate(R.layout.editorx_bg_source_gradient_layout, this, true);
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
        int[] colors = model.getColorArray();
        // A null color array leaves the previous background in place.
        if (colors != null) {
            // The colors are copied into a new array before the GradientDrawable is built, so the
            // drawable never holds the model's own array.
            int[] mColor = new int[colors.length];
            System.arraycopy(colors, 0, mColor, 0, colors.length);
            GradientDrawable gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, mColor);
            this.backgroundView.setBackground(gradientDrawable);
        }
    }
}
