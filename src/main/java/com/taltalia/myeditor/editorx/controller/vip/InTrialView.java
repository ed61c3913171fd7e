/*
 * A horizontal tip row built in code: a text that fills the width and a close mark, both coloured
 * by the trial type. Each of them gets a click listener object that is given this view;
 * onPrimaryClick passes the tap to the set listener and onSecondaryClick hides the row.
 * setTrialType can change the look at any time.
 */
package com.taltalia.myeditor.editorx.controller.vip;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Tip shown while the project uses VIP features in trial. A tap on the tip (primary) goes to the
 * listener, which starts the purchase; the close mark (secondary) only hides the tip.
 */
public class InTrialView extends LinearLayout {
    private final TextView tipText;
    private final TextView closeText;
    /**
     * Stays Gray until setTrialType, which also maps null to Gray.
     */
    private TrialType trialType = TrialType.Gray;
    private OnTrialClickListener listener;

    public interface OnTrialClickListener {
        void onClick();
    }

    public InTrialView(Context context) {
        this(context, null);
    }

    public InTrialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int padding = dp(8);
        // The left padding is twice the others: 8dp around, 16dp on the left.
        setPadding(padding * 2, padding, padding, padding);
        tipText = new TextView(context);
        tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tipText.setText("VIP");
        closeText = new TextView(context);
        closeText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        closeText.setText("\u00D7");
        closeText.setPadding(padding, 0, padding, 0);
        // Zero width with weight 1: the tip takes all width the close mark leaves, and long text
        // stays inside that space.
        addView(tipText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(closeText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        tipText.setOnClickListener(new InTrialPrimaryClickListener(this));
        closeText.setOnClickListener(new InTrialSecondaryClickListener(this));
        // Called here so the first look is Gray before any setTrialType.
        applyTrialType();
    }

    public void setTrialType(TrialType trialType) {
        this.trialType = trialType == null ? TrialType.Gray : trialType;
        applyTrialType();
    }

    public TrialType getTrialType() {
        return trialType;
    }

    public void setListener(OnTrialClickListener listener) {
        this.listener = listener;
    }

    public void setTipText(CharSequence text) {
        tipText.setText(text);
    }

    void onPrimaryClick(View v) {
        if (listener != null) {
            listener.onClick();
        }
    }

    void onSecondaryClick(View v) {
        // Only hides the row; the listener is not told, and nothing in this class shows it again.
        setVisibility(GONE);
    }

    private void applyTrialType() {
        // A new drawable on each call, so a type change also redraws the 16dp corners.
        GradientDrawable bg = new GradientDrawable();
        bg.setCornerRadius(dp(16));
        int textColor;
        switch (trialType) {
            case Gold:
                bg.setColor(Color.parseColor("#FFFFCF4D"));
                textColor = Color.parseColor("#FF1E1E1E");
                break;
            case Title:
                bg.setColor(Color.TRANSPARENT);
                textColor = Color.parseColor("#FFFFCF4D");
                break;
            case Gray:
            default:
                bg.setColor(Color.parseColor("#CC2E2E2E"));
                textColor = Color.WHITE;
                break;
        }
        setBackground(bg);
        tipText.setTextColor(textColor);
        closeText.setTextColor(textColor);
    }

    private int dp(float value) {
        // Rounds to the nearest pixel: at density 1.3, 16dp is 20.8 + 0.5, which truncates to 21.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
