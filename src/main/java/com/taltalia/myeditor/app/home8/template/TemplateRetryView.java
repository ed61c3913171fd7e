/*
 * FrameLayout that inflates a retry layout and calls retryListener when its tv_retry view is
 * clicked. The listener does nothing until setRetryListener replaces it. The shorter constructors
 * all reach the three-argument one through the default-mask constructor.
 */
package com.taltalia.myeditor.app.home8.template;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.jaldeno.support.ktx.ViewKt;
import com.taltalia.myeditor.R;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;
import kotlin.Unit;

public final class TemplateRetryView extends FrameLayout {
    private Function0<Unit> retryListener;

    public final Function0<Unit> getRetryListener() {
        return this.retryListener;
    }

    public final void setRetryListener(Function0<Unit> retryListener) {
        // Kotlin's null check: passing null throws instead of storing it.
        Intrinsics.checkNotNullParameter(retryListener, "<set-?>");
        this.retryListener = retryListener;
    }

    public TemplateRetryView(Context context) {
        // Mask 6 sets bits 2 and 4, so attributeSet becomes null and defStyleAttr becomes 0.
        this(context, null, 0, 6, null);
    }

    public TemplateRetryView(Context context, AttributeSet attributeSet) {
        // Mask 4 replaces only defStyleAttr, with 0, and keeps the given attributeSet.
        this(context, attributeSet, 0, 4, null);
    }

    public TemplateRetryView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        // The listener is assigned before the click handler exists, so a click before
        // setRetryListener runs the empty default action.
        this.retryListener = (Function0) DefaultRetryAction.INSTANCE;
        // The final argument true attaches the inflated layout to this view.
        ViewKt.inflateLayout(context, R.layout.home_template_retry_view, (ViewGroup) this, true);
        View btn = findViewById(R.id.tv_retry);
        // If the layout has no tv_retry view, no click handling is wired.
        if (btn != null)
            btn.setOnClickListener(new View.OnClickListener() {
                public final void onClick(View it) {
                    // The listener is read at click time, so a setRetryListener call made after
                    // construction still takes effect.
                    TemplateRetryView.this.getRetryListener().invoke();
                }
            });

    }

    // Default-argument constructor: bits of defaultMask mark the arguments to replace by their defaults.
    public TemplateRetryView(Context context, AttributeSet attributeSet, int defStyleAttr, int defaultMask, DefaultConstructorMarker marker) {
        this(context, (defaultMask & 2) != 0 ? null : attributeSet, (defaultMask & 4) != 0 ? 0 : defStyleAttr);
    }
}
