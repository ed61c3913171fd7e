/*
 * An ImageViewEx subclass that adds nothing; each constructor passes straight to the matching
 * ImageViewEx one, so it has the same ratio and corner behaviour.
 */
package com.taltalia.mobile.component.imageview;

import android.content.Context;
import android.util.AttributeSet;

public class XYImageView extends ImageViewEx {
    public XYImageView(Context context) {
        super(context);
    }

    public XYImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public XYImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

}
