package com.taltalia.myeditor.common.ui;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's ViewPager for panels whose pages may be laid out right-to-left: the platform
 * component's RtlViewPager (pages are mirrored in RTL layouts).
 */
public class RtlViewPager extends com.taltalia.mobile.component.utils.widget.rtl.RtlViewPager {

    public RtlViewPager(Context context) {
        super(context);
    }

    public RtlViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
