/*
 * A selectable icon tile: it inflates a layout with one image, fills that image from the
 * simple_drawable attribute when built from XML, and swaps its own background between chosen and
 * unchosen shapes.
 */
package com.taltalia.myeditor.editorx.board.effect.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;

public class SimpleIconView extends RelativeLayout {

    public SimpleIconView(Context context) {
        super(context);
        initView(context, null);
    }

    public SimpleIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context, attrs);
    }

    public SimpleIconView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context, attrs);
    }

    private void initView(Context context, AttributeSet attrs) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View view = inflater.inflate(R.layout.editorx_effect_subtitle_style_edit_tab_view, this, true);
        ImageView imageView = view.findViewById(R.id.image_view);
        // Built from code there are no attributes, so the image keeps whatever the layout sets.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.SimpleIconView);
            Drawable drawable = ta.getDrawable(R.styleable.SimpleIconView_simple_drawable);
            imageView.setImageDrawable(drawable);
            ta.recycle();
        }
        // Every tile starts unchosen, which also gives it a background before any outside
        // setChoose call.
        setChoose(false);
    }

    public void setChoose(boolean choose) {
        // Only the background changes; the image and the view's selected state are left alone.
        setBackgroundResource(choose ? R.drawable.editorx_shape_bg_siv_choose : R.drawable.editorx_shape_bg_siv_unchoose);
    }
}
