/*
 * Builds a bottom confirmation dialog with a description, a checkbox and up to two buttons, on top
 * of XYBottomDialog.BottomDialogBuilder. The setters only store text and the initial checkbox
 * state. initContentView, which create() calls during the first show(), turns them into the
 * inflated view. Button taps pass through CheckPositiveClickListener and
 * CheckNegativeClickListener back to onConfirmClick and onCancelClick. Those report the checkbox
 * state at tap time to the CheckListener, then hide the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class CheckDialogBuilder extends XYBottomDialog.BottomDialogBuilder {
    /**
     * Holds the description and button texts; initContentView decides what an empty value means
     * for each one.
     */
    private DialogParams content = new DialogParams();
    private String checkboxText;
    private boolean isChecked;

    private CheckListener checkListener;
    private XYBottomDialog.DismissListener dismissListener;

    public CheckDialogBuilder(FragmentActivity activity) {
        super(activity);
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return dismissListener;
    }

    @Override
    public View initContentView() {
        // Inflated with a null parent because XYBottomDialog adds this view to its card with its
        // own layout params.
        View rootView = LayoutInflater.from(activity).inflate(R.layout.xyui_dialog_chb_confirm, null);
        TextView tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvPositive = rootView.findViewById(R.id.tvPositive);
        TextView tvNegative = rootView.findViewById(R.id.tvNegative);
        View divider2 = rootView.findViewById(R.id.viewDivider2);
        CheckBox checkBox = rootView.findViewById(R.id.chb);
        checkBox.setChecked(isChecked);
        if (!TextUtils.isEmpty(checkboxText)) {
            checkBox.setText(checkboxText);
        }
        if (!TextUtils.isEmpty(content.desc)) {
            tvDesc.setText(content.desc);
        }
        // With no positive text the button keeps the layout's label and gets no click listener.
        if (!TextUtils.isEmpty(content.positiveText)) {
            tvPositive.setText(content.positiveText);
            tvPositive.setOnClickListener(new CheckPositiveClickListener(this, checkBox));
        }
        // Empty negative text hides both the negative button and viewDivider2 instead of leaving
        // an unlabeled button.
        if (!TextUtils.isEmpty(content.negativeText)) {
            tvNegative.setText(content.negativeText);
            tvNegative.setOnClickListener(new CheckNegativeClickListener(this, checkBox));
        } else {
            tvNegative.setVisibility(View.GONE);
            divider2.setVisibility(View.GONE);
        }
        return rootView;
    }

    /**
     * Reads the checkbox when tapped, so the listener gets the user's current choice. The dialog
     * then hides whether or not a listener is set.
     */
    final void onConfirmClick(CheckBox checkBox, View view) {
        if (checkListener != null) {
            checkListener.onPositiveClick(view, checkBox.isChecked());
        }
        hide();
    }

    final void onCancelClick(CheckBox checkBox, View view) {
        if (checkListener != null) {
            checkListener.onNegativeClick(view, checkBox.isChecked());
        }
        hide();
    }

    public CheckDialogBuilder setDescription(String desc) {
        content.desc = desc;
        return this;
    }

    public CheckDialogBuilder setPositiveText(String positiveText) {
        content.positiveText = positiveText;
        return this;
    }

    public CheckDialogBuilder setNegativeText(String negativeText) {
        content.negativeText = negativeText;
        return this;
    }

    public CheckDialogBuilder setCheckboxText(String checkboxText) {
        this.checkboxText = checkboxText;
        return this;
    }

    public CheckDialogBuilder setChecked(boolean checked) {
        isChecked = checked;
        return this;
    }

    /**
     * Read at tap time, not in initContentView, so it still takes effect when set after show().
     */
    public CheckDialogBuilder setCheckListener(CheckListener checkListener) {
        this.checkListener = checkListener;
        return this;
    }


    public interface CheckListener {
        void onPositiveClick(View v, boolean checked);

        void onNegativeClick(View v, boolean checked);
    }
}
