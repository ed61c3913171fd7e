/*
 * Adds nothing to RoundImageView; each of its three constructors passes its arguments straight to
 * the matching superclass constructor, so it works from code and from layout XML.
 */
package com.taltalia.myeditor.common.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.ui.view.RoundImageView;

public class MyRoundImageView extends RoundImageView {

    public MyRoundImageView(Context context) {
        super(context);
    }

    public MyRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
}
