/*
 * Single-line, centred text title that switches its text colour between two stored colours when
 * the navigator selects or deselects it. Swipe progress is ignored, so the colour changes at once
 * on selection. Both colours are 0 (transparent) until they are set.
 */
package com.taltalia.myeditor.xyui.magicindicator;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Plain text tab title: drawn in the selected colour while selected, in the normal colour
 * otherwise.
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {
    protected int mSelectedColor;
    protected int mNormalColor;

    public SimplePagerTitleView(Context context) {
        super(context, null);
        setGravity(Gravity.CENTER);
        // 10dp of horizontal padding, rounded to the nearest pixel; at density 2.75, 27.5 + 0.5
        // truncates to 28.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density + 0.5f);
        setPadding(padding, 0, padding, 0);
        setSingleLine();
        setEllipsize(TextUtils.TruncateAt.END);
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
    }

    @Override
    public void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight) {
    }

    @Override
    public void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight) {
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    /**
     * Only stores the colour; the current text colour stays until the next onSelected call.
     */
    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Titles start deselected.
        setTextColor(normalColor);
    }
}
