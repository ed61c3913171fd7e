/*
 * Builds its whole layout in code: a 20dp handle strip with a centred 36 by 4dp bar, then a 44dp
 * row with the left button, the weighted title, a hidden 24dp help icon and the right button. All
 * alias fields are set to the same three views, so any name reaches the same object. The XML
 * attributes are read once, at the end of the constructor.
 */
package com.taltalia.myeditor.xyui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Header of a bottom board: a drag handle on top, then a row with a left button (cancel, back,
 * close), the title, an optional help icon and a right button (confirm, ok, done).
 * Boards name the same parts differently, so each part is reachable under all of those names.
 * The title comes from android:text, the buttons' texts from android:textOn / android:textOff
 * (right / left).
 */
public class CustomHandleView extends LinearLayout {
    /** The drag area (handle bar and the space around it). */
    public final FrameLayout mHandleView;
    /**
     * Every field in this group refers to mHandleView, so a listener or visibility set through any
     * one of them applies to all of them.
     */
    public final View headerView;
    public final View headerLayout;
    public final View handleView;
    public final View dragView;
    public final View draggableView;
    public final View dragHandle;
    public final View dragTarget;
    public final View drawerHeader;

    /**
     * The left button; the eight names below refer to this same TextView.
     */
    public final TextView mLeftText;
    public final TextView cancelView;
    public final TextView cancelButton;
    public final TextView backView;
    public final TextView backButton;
    public final TextView closeView;
    public final TextView closeButton;
    public final TextView firstButton;
    public final TextView leftView;

    /**
     * The right button; the six names below refer to this same TextView.
     */
    public final TextView mRightText;
    public final TextView confirmView;
    public final TextView confirmButton;
    public final TextView okButton;
    public final TextView doneButton;
    public final TextView secondButton;
    public final TextView rightView;

    public final TextView titleView;
    /**
     * Starts GONE with no image set; setHelpVisible shows it.
     */
    public final ImageView helpView;

    public CustomHandleView(Context context) {
        this(context, null);
    }

    public CustomHandleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);

        mHandleView = new FrameLayout(context);
        View bar = new View(context);
        GradientDrawable barBg = new GradientDrawable();
        // The bar is translucent white with 2dp rounded corners.
        barBg.setColor(Color.parseColor("#4DFFFFFF"));
        barBg.setCornerRadius(dp(2));
        bar.setBackground(barBg);
        FrameLayout.LayoutParams barLp = new FrameLayout.LayoutParams(dp(36), dp(4), Gravity.CENTER);
        mHandleView.addView(bar, barLp);
        // This LayoutParams is LinearLayout's, since the class extends LinearLayout; the strip is
        // full width and 20dp tall.
        addView(mHandleView, new LayoutParams(LayoutParams.MATCH_PARENT, dp(20)));

        LinearLayout row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER_VERTICAL);
        mLeftText = createButton(context);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        titleView.setGravity(Gravity.CENTER);
        titleView.setSingleLine();
        helpView = new ImageView(context);
        helpView.setVisibility(GONE);
        mRightText = createButton(context);
        row.addView(mLeftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        // A width of 0 with weight 1 gives the title all the space the buttons and help icon
        // leave, so it stays between them.
        row.addView(titleView, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
        row.addView(helpView, new LayoutParams(dp(24), dp(24)));
        row.addView(mRightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, dp(44)));

        headerView = mHandleView;
        headerLayout = mHandleView;
        handleView = mHandleView;
        dragView = mHandleView;
        draggableView = mHandleView;
        dragHandle = mHandleView;
        dragTarget = mHandleView;
        drawerHeader = mHandleView;

        cancelView = mLeftText;
        cancelButton = mLeftText;
        backView = mLeftText;
        backButton = mLeftText;
        closeView = mLeftText;
        closeButton = mLeftText;
        firstButton = mLeftText;
        leftView = mLeftText;

        confirmView = mRightText;
        confirmButton = mRightText;
        okButton = mRightText;
        doneButton = mRightText;
        secondButton = mRightText;
        rightView = mRightText;

        if (attrs != null) {
            // The results are read by position in this array: 0 is textOn, 1 is textOff and 2 is
            // text.
            TypedArray ta = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textOn, android.R.attr.textOff, android.R.attr.text});
            CharSequence title = ta.getText(2);
            CharSequence left = ta.getText(1);
            CharSequence right = ta.getText(0);
            // The TypedArray is recycled right after reading and must not be used after this
            // point.
            ta.recycle();
            if (title != null) {
                titleView.setText(title);
            }
            // The left button takes textOff and the right button takes textOn; a missing attribute
            // gives null, which leaves that button empty.
            setLeftText(left);
            setRightText(right);
        }
    }

    private TextView createButton(Context context) {
        TextView button = new TextView(context);
        button.setTextColor(Color.WHITE);
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setGravity(Gravity.CENTER);
        button.setPadding(dp(16), 0, dp(16), 0);
        return button;
    }

    private int dp(float value) {
        // Rounds to the nearest pixel in the same way as DensityUtils.dip2px.
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }

    public View getMHandleView() {
        return mHandleView;
    }

    public TextView getMLeftText() {
        return mLeftText;
    }

    public TextView getMRightText() {
        return mRightText;
    }

    public TextView getTitleView() {
        return titleView;
    }

    public void setTitle(CharSequence title) {
        titleView.setText(title);
    }

    /** Null or empty text leaves the button visible with its current text. */
    public void setLeftText(CharSequence text) {
        if (text != null && text.length() > 0) {
            mLeftText.setText(text);
        }
    }

    /**
     * Follows the same rule as setLeftText: null or empty text is ignored.
     */
    public void setRightText(CharSequence text) {
        if (text != null && text.length() > 0) {
            mRightText.setText(text);
        }
    }

    public void setHelpVisible(boolean visible) {
        // GONE also frees the 24dp space, which the weighted title then takes.
        helpView.setVisibility(visible ? VISIBLE : GONE);
    }
}
