package com.lib.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Container in which a loaded native ad is shown. It stays empty (and its owner hides it) when no
 * ad fills.
 */
public class NativeAdvanceView extends FrameLayout {

    public NativeAdvanceView(Context context) {
        super(context);
    }

    public NativeAdvanceView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NativeAdvanceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Replaces the shown ad view.
     */
    public void setAdView(View adView) {
        removeAllViews();
        if (adView != null) {
            addView(adView);
        }
    }

    public boolean hasAd() {
        return getChildCount() > 0;
    }
}
