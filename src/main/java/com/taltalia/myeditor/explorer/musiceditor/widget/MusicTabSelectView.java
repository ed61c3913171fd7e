/*
 * Vertical tab item that stacks an icon above a caption and switches the selected state of both
 * together. Each constructor runs initView, which builds the two children, copies the caption
 * text, text colour list and icon from XML attributes when an attribute set is given, and adds
 * them centred horizontally with fixed dp sizes and margins. setSelect only flips the selected
 * state, so state-dependent colour lists and drawables taken from the attributes decide how
 * selection looks.
 */
package com.taltalia.myeditor.explorer.musiceditor.widget;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;

public final class MusicTabSelectView extends LinearLayout {

    private TextView title;

    private ImageView icon;

    private void initView(Context context, AttributeSet attributeSet){
        setOrientation(VERTICAL);

        title = new TextView(context);
        title.setTextAppearance(context,R.style.veds_latn_font_caption_10);

        icon = new ImageView(context);
        // Views built in code get no attribute set; title and icon then stay empty and only the
        // layout below applies.
        if (null != attributeSet){
            TypedArray ta = context.obtainStyledAttributes(attributeSet, R.styleable.MusicTabSelectView);

            String t = ta.getString(R.styleable.MusicTabSelectView_select_view_text);
            title.setText(t);
            ColorStateList titleColor = ta.getColorStateList(R.styleable.MusicTabSelectView_select_view_text_color);
           title.setTextColor(titleColor);
           Drawable selDra = ta.getDrawable(R.styleable.MusicTabSelectView_select_view_icon);
           icon.setImageDrawable(selDra);
           ta.recycle();
        }

        // The icon is added before the caption, which is what puts it on top in the vertical
        // layout; sizes are converted from dp at build time.
        int iconSize = DimenUtils.dpToPx(22);
        LinearLayout.LayoutParams ivLp = new LinearLayout.LayoutParams(iconSize, iconSize);
        ivLp.gravity = Gravity.CENTER_HORIZONTAL;
        ivLp.topMargin = DimenUtils.dpToPx(9);
        addView(icon,ivLp);
        LinearLayout.LayoutParams tlLp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        tlLp.bottomMargin = DimenUtils.dpToPx(6);
        tlLp.topMargin = DimenUtils.dpToPx(5);
        tlLp.gravity = Gravity.CENTER_HORIZONTAL;
        addView(title,tlLp);
    }

    public MusicTabSelectView(Context context) {
        super(context);
        initView(context, null);
    }

    public MusicTabSelectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public MusicTabSelectView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    /**
     * Both children must change together, otherwise the icon and caption would show different
     * states.
     */
    public final void setSelect(boolean sel){
        title.setSelected(sel);
        icon.setSelected(sel);
    }

}
