package com.taltalia.myeditor.editor.clipedit.ratioadjust;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * One option of the clip ratio row (original, 1:1, 4:5 ...): its icon over its label. A tap hands
 * the option and its aspect ratio (width / height; -1 for the original) to the listener; the
 * chosen option is shown selected (setFocus) until another is chosen (clearFocus).
 */
public class RatioAdjustView extends LinearLayout {

    public interface RatioClickListener {
        void onRatioSelected(RatioAdjustView view, float ratioValue);
    }

    private final ImageView iconView;
    private final TextView labelView;
    private float ratioValue = -1;
    private RatioClickListener clickListener;

    public RatioAdjustView(Context context) {
        this(context, null);
    }

    public RatioAdjustView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        iconView = new ImageView(context);
        labelView = new TextView(context);
        labelView.setGravity(Gravity.CENTER);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        addView(labelView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickListener != null) {
                    clickListener.onRatioSelected(RatioAdjustView.this, ratioValue);
                }
            }
        });
    }

    public void setRatioInfo(int iconResId, String label, float ratioValue) {
        iconView.setImageResource(iconResId);
        labelView.setText(label);
        this.ratioValue = ratioValue;
    }

    public float getRatioValue() {
        return ratioValue;
    }

    public void setOnClipRatioViewClickListener(RatioClickListener listener) {
        this.clickListener = listener;
    }

    /** Shows this option as the chosen one. */
    public void setFocus() {
        setSelected(true);
    }

    /** Shows this option as not chosen (and drops any view focus). */
    @Override
    public void clearFocus() {
        super.clearFocus();
        setSelected(false);
    }
}
