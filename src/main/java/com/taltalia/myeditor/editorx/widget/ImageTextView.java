/*
 * Shows a drawable above a line of text inside a ConstraintLayout, both taken from custom XML
 * attributes. Each constructor reads the attributes into fields first and only then inflates the
 * child layout, so the image and text go onto freshly found views. Nothing updates them after
 * construction.
 */
package com.taltalia.myeditor.editorx.widget;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;

/**
 * 上下结构
 */
public class ImageTextView extends ConstraintLayout {
    private ImageView topImageView;
    private TextView textView;
    private Drawable topDrawable;
    private String mText;

    public ImageTextView(Context context) {
        super(context);
        loadAttributes(context, null);
    }

    public ImageTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadAttributes(context, attrs);
    }

    public ImageTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        loadAttributes(context, attrs);
    }

    /**
     * Attaches the inflated layout directly to this view. An absent drawable or empty text leaves
     * whatever the layout file itself defines.
     */
    private void initView(Context context) {
        View rootView = LayoutInflater.from(context).inflate(R.layout.editorx_effect_image_text_layout, this, true);
        topImageView = rootView.findViewById(R.id.itv_top_iv);
        textView = rootView.findViewById(R.id.itv_textview);

        if (topDrawable != null) {
            topImageView.setImageDrawable(topDrawable);
        }

        if (!TextUtils.isEmpty(mText)) {
            textView.setText(mText);
        }
    }

    /**
     * With a null context nothing is read and no layout is inflated, so both child views stay
     * null. A null attrs set is allowed, and unset attributes come back as null.
     */
    private void loadAttributes(Context context, AttributeSet attrs) {
        if (context == null) {
            return;
        }

        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ImageTextView);
        topDrawable = typedArray.getDrawable(R.styleable.ImageTextView_itv_top_img);
        mText = typedArray.getString(R.styleable.ImageTextView_itv_top_name_text);
        // Recycling returns the typed array to the pool, and any further reads from it would fail,
        // so both values are copied into fields before this line.
        typedArray.recycle();

        initView(context);
    }
}
