/*
 * A vertical tab of an icon above a title, whose text, icon and starting title color come from XML
 * attributes, and whose title color and children's selected state then follow setSelected.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2.widget;

import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.content.ContextCompat;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;

public class TabFillView extends LinearLayout {

    private String mTitle;
    private Drawable icon;
    private AppCompatTextView titleView;
    private ImageView iconView;
    private int titleColor;

    public TabFillView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // Attributes are read before init because init copies mTitle, icon and titleColor into the
        // inflated views.
        readAttributes(context, attributeSet);
        init(context);
    }

    public TabFillView(Context context) {
        super(context);
        readAttributes(context, null);
        init(context);
    }

    public TabFillView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        readAttributes(context, attributeSet);
        init(context);
    }

    private void readAttributes(Context context, AttributeSet attributeSet) {
        // Without attributes the fields keep their defaults: a null title and icon and a color
        // value of 0.
        if (attributeSet == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attributeSet,
                R.styleable.TabFillView);
        mTitle = typedArray.getString(R.styleable.TabFillView_tfv_tab_title);
        icon = typedArray.getDrawable(R.styleable.TabFillView_tfv_tab_icon);
        // Used when the XML gives no title color.
        titleColor = typedArray.getColor(R.styleable.TabFillView_tfv_tab_title_color, 0xFFA8A9AD);
        typedArray.recycle();
    }

    private void init(Context context) {
        View inflate = LayoutInflater.from(context)
                .inflate(R.layout.editorx_effect_subtitle_tab_fill_view, this, true);
        titleView = inflate.findViewById(R.id.tvTitle);
        iconView = inflate.findViewById(R.id.iconView);
        titleView.setText(mTitle);
        titleView.setTextColor(titleColor);
        iconView.setImageDrawable(icon);
        setOrientation(VERTICAL);
    }

    @Override
    public void setSelected(boolean selected) {
        super.setSelected(selected);
        // The unselected color is a fixed resource, so after the first call the XML title color no
        // longer applies.
        int color = ContextCompat.getColor(getContext(),
                selected ? R.color.veds_color_fill_orange_50 : R.color.color_a8a9ad);
        titleView.setTextColor(color);
        // Passing the state to both children lets their own selected-state drawables or colors
        // follow the tab.
        titleView.setSelected(selected);
        iconView.setSelected(selected);
    }
}
