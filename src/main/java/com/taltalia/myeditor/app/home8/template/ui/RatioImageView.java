/*
 * Image view whose measured height comes from its width divided by a ratio property that starts at
 * 4. The ratio is stored in a RatioObserver delegate, so each setRatio call stores the value and
 * then requests a new layout, which reruns onMeasure with the new ratio. The one- and two-argument
 * constructors go through the mask constructor, which chooses the defaults and then calls the
 * three-argument one.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.util.AttributeSet;

import com.taltalia.myeditor.xyui.screen.DisplayUtil;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.MutablePropertyReference1Impl;
import kotlin.jvm.internal.Reflection;
import kotlin.properties.Delegates;
import kotlin.properties.ReadWriteProperty;
import kotlin.reflect.KProperty;

public final class RatioImageView extends AppCompatImageView {
    /**
     * Holds one property reference for ratio, and element 0 is passed to the delegate on every get
     * and set.
     */
    static final KProperty[] delegatedProperties = new KProperty[]{(KProperty) Reflection.mutableProperty1(new MutablePropertyReference1Impl(RatioImageView.class, "ratio", "getRatio()F", 0))};
    private final ReadWriteProperty ratioProperty;

    public RatioImageView(Context context) {
        // Mask 6 sets bits 2 and 4, so both attrs and defStyleAttr take their defaults, null and
        // 0.
        this(context, (AttributeSet) null, 0, 6, (DefaultConstructorMarker) null);
    }

    public RatioImageView(Context context, AttributeSet attrs) {
        // Mask 4 keeps the given attrs and sets only defStyleAttr to its default of 0.
        this(context, attrs, 0, 4, (DefaultConstructorMarker) null);
    }

    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
        Delegates delegates = Delegates.INSTANCE;
        Float initialValue = 4.0F;
        // Both observer values are the same boxed 4.0F, so a new view measures at a quarter of its
        // width until setRatio is called.
        this.ratioProperty = new RatioObserver(initialValue, initialValue, this);
    }

    // Fills in the defaults for the arguments whose bits are set in mask.
    public RatioImageView(Context context, AttributeSet attrs, int defStyleAttr, int mask, DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet) null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    public final float getRatio() {
        return ((Number)this.ratioProperty.getValue(this, delegatedProperties[0])).floatValue();
    }

    public final void setRatio(float value) {
        this.ratioProperty.setValue(this, delegatedProperties[0], value);
    }

    // Height follows the width and ratio, capped at 66% of the screen height.
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        System.out.println("heightSize = " + heightSize);
        // Example: a width of 1080 with ratio 4 gives 270, and the min with a height spec size of
        // 2000 keeps 270. A ratio of 0 gives infinity, so the height spec size wins, and a
        // negative ratio is clamped to 0.
        int height = (int) Math.min(Math.max(widthSize / this.getRatio(), 0.0F), heightSize);
        double maxH = DisplayUtil.screenHeight * 0.66;
        // The cap is compared as a double and then truncated: with screenHeight 2400, maxH is
        // 1584.0, and a result of 1600 becomes 1584. The incoming height mode is kept and only the
        // size changes.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height > maxH ? (int)maxH : height, MeasureSpec.getMode(heightMeasureSpec)));
    }
}
