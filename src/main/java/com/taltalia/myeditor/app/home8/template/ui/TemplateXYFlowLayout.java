/*
 * Flow layout of rounded tag labels that keeps one highlighted choice. Each getTagView call builds
 * a new label with fixed dp sizes: 6 dp corners, 30 dp height, and 12 by 6 dp padding. onSelect
 * first paints every label in the unselected colours, then records the index and paints that one
 * label orange with light text. Only the colours of tagViews change, so calling onSelect again
 * simply moves the highlight.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import com.jaldeno.support.ktx.DisplayKt;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.RoundedTextView;
import com.galtafen.framework.flowlayout.XYFlowLayout;

import kotlin.jvm.internal.Intrinsics;

public final class TemplateXYFlowLayout extends XYFlowLayout {
    public TemplateXYFlowLayout(Context context) {
        // Mask 6 uses the defaults for both attrs and defStyleAttr, while the two-argument form
        // below passes mask 4 to default only defStyleAttr.
        this(context, (AttributeSet)null, 0, 6, (kotlin.jvm.internal.DefaultConstructorMarker)null);
    }

    public TemplateXYFlowLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0, 4, (kotlin.jvm.internal.DefaultConstructorMarker)null);
    }

    public TemplateXYFlowLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Intrinsics.checkNotNullParameter(context, "context");
    }

    // Fills in the defaults for the arguments whose bits are set in mask.
    public TemplateXYFlowLayout(Context context, AttributeSet attrs, int defStyleAttr, int mask, kotlin.jvm.internal.DefaultConstructorMarker marker) {
        this(context, (mask & 2) != 0 ? (AttributeSet)null : attrs, (mask & 4) != 0 ? 0 : defStyleAttr);
    }

    @Override
    protected RoundedTextView getTagView() {
        RoundedTextView view = new RoundedTextView(this.getContext());
        view.setCornerRadius(DisplayKt.dpToPxInt(6));
        view.setHeight(DisplayKt.dpToPxInt(30));
        view.setPadding(DisplayKt.dpToPxInt(12), DisplayKt.dpToPxInt(6), DisplayKt.dpToPxInt(12), DisplayKt.dpToPxInt(6));
        // Centres the label both ways.
        view.setGravity(Gravity.CENTER);
        return view;
    }

    @Override
    public void onSelect(int index) {
        // An index at or past the end of tagViews leaves all colours and selectedIndex unchanged.
        if (this.tagViews.size() <= index) {
            return;
        }

        // Every label is reset first, so the previously selected label loses its highlight without
        // its index being needed.
        for (RoundedTextView roundedTextView : this.tagViews) {
            Intrinsics.checkNotNullExpressionValue(roundedTextView, "roundedTextView");
            roundedTextView.setSolidColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.veds_mode_bg_black_3));
            roundedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.veds_mode_fill_white_2));
        }

        // selectedIndex is an inherited field and is written only after the bounds check passes.
        this.selectedIndex = index;
        RoundedTextView roundedTextView = this.tagViews.get(index);
        Intrinsics.checkNotNullExpressionValue(roundedTextView, "roundedTextView");
        roundedTextView.setSolidColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.veds_mode_fill_orange_100));
        roundedTextView.setTextColor(androidx.core.content.ContextCompat.getColor(this.getContext(), R.color.veds_mode_fill_white_6));
    }
}
