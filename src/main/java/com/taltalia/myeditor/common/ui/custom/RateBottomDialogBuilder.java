/*
 * Builds a bottom-sheet rating prompt on top of XYBottomDialog.BottomDialogBuilder, supplying a
 * custom style, a transparent background, zero margins and a caller-chosen dismiss listener
 * through the overridden getters. Callers set the positive-click and dismiss listeners with the
 * chained setters before the content view is built. initContentView inflates the layout, wires the
 * cancel and positive buttons to small listener classes that call back into handleCancelClick and
 * handlePositiveClick, and hides the stars or swaps the title text according to two ClickUtils
 * settings.
 */
package com.taltalia.myeditor.common.ui.custom;

import androidx.fragment.app.FragmentActivity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.ClickUtils;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

public class RateBottomDialogBuilder extends XYBottomDialog.BottomDialogBuilder {
    private View.OnClickListener positiveClickListener;
    private XYBottomDialog.DismissListener dismissListener;

    public RateBottomDialogBuilder(FragmentActivity activity) {
        super(activity);
    }

    /**
     * Runs the caller's listener first, then hides the dialog either way, so a null listener still
     * closes it.
     */
    final void handlePositiveClick(final View view) {
        if (positiveClickListener != null) {
            positiveClickListener.onClick(view);
        }
        hide();
    }

    /**
     * The tapped view is ignored; cancelling only hides the dialog.
     */
    final void handleCancelClick(final View view) {
        hide();
    }

    @Override
    protected int getBackgroundColor() {
        return R.color.transparent;
    }

    @Override
    protected int getBottomMargin() {
        return 0;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return this.dismissListener;
    }

    @Override
    protected int getLeftMargin() {
        return 0;
    }

    @Override
    protected int getRightMargin() {
        return 0;
    }

    @Override
    protected int getStyle() {
        return R.style.XYCustomDialog;
    }

    @Override
    public View initContentView() {
        final View view = LayoutInflater.from(activity).inflate(R.layout.app_dialog_rate_bar_bottom, null);
        ((ImageView) view.findViewById(R.id.btnCancel)).setOnClickListener(new CancelClickListener(this));
        RatingBarView ratingbar = view.findViewById(R.id.ratingbarview);
        // The stars are display-only: a disabled RatingBarView returns early from onTouchEvent, so
        // touches change nothing.
        ratingbar.setEnabled(false);
        TextView ratingTitle = view.findViewById(R.id.rating_dialog_title);
        String monthName = ClickUtils.getRateDialogType(ratingTitle.getContext());
        // For dialog type "01" the stars are hidden and the title becomes the feedback text.
        if (monthName.equals("01")) {
            ratingbar.setVisibility(View.GONE);

            ratingTitle.setText(R.string.xiaoying_str_com_feedback_content);
        }
        // Checked after the type test, so when both apply this hint replaces the feedback title.
        if (ClickUtils.isRateStarsHidden(ratingTitle.getContext())) {
            ratingbar.setVisibility(View.GONE);

            ratingTitle.setText(R.string.xiaoying_str_home_app_rate_hint_no_stars);
        }
        ((TextView) view.findViewById(R.id.rating_dialog_positive)).setOnClickListener(new PositiveClickListener(this));
        return view;
    }

    /**
     * Stored here and handed back through getDismissListener; returns this for chaining.
     */
    public RateBottomDialogBuilder setOnDismissListener(final XYBottomDialog.DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    public RateBottomDialogBuilder setPositiveClickListener(final View.OnClickListener listener) {
        positiveClickListener = listener;
        return this;
    }
}
