/*
 * Text tab title that switches its text colour, background and the view's selected state when the
 * navigator selects or deselects it. Colours and backgrounds come from the setters. These only
 * store the value, except setNormalColor, which also applies the colour at once.
 */
package com.weldelix.widgetlib.magicindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * A text tab title: normal or selected text colour and background.
 */
public class SimplePagerTitleView extends AppCompatTextView implements PagerTitleView {

    /**
     * The colours are colour ints and the backgrounds are resource ids; any value never set stays
     * 0.
     */
    protected int mSelectedColor;
    protected int mNormalColor;
    protected int selectedBgRes;
    protected int normalBgRes;

    public SimplePagerTitleView(Context context) {
        this(context, null);
    }

    public SimplePagerTitleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine();
    }

    @Override
    public void onSelected(int index, int totalCount) {
        setTextColor(mSelectedColor);
        // 0 means no selected background, so the current background is left as it is.
        if (selectedBgRes != 0) {
            setBackgroundResource(selectedBgRes);
        }
        // The selected state lets state-list drawables and colours on this view react.
        setSelected(true);
    }

    @Override
    public void onDeselected(int index, int totalCount) {
        setTextColor(mNormalColor);
        // No normal background (0) takes the selected one off.
        setBackgroundResource(normalBgRes);
        setSelected(false);
    }

    public int getSelectedColor() {
        return mSelectedColor;
    }

    public void setSelectedColor(int selectedColor) {
        mSelectedColor = selectedColor;
    }

    public int getNormalColor() {
        return mNormalColor;
    }

    public void setNormalColor(int normalColor) {
        mNormalColor = normalColor;
        // Applied at once so the title shows its normal colour before the first selection pass
        // reaches it.
        setTextColor(normalColor);
    }

    public void setSelectedBgRes(int res) {
        selectedBgRes = res;
    }

    public void setNormalBgRes(int res) {
        normalBgRes = res;
    }
}
