/*
 * Builds a bottom-sheet confirmation view with a description and one or two buttons, keeping the
 * base builder's default background. The chained setters only store values in a DialogParams or
 * the dismiss listener field, and initContentView reads them when it inflates xyui_dialog_confirm.
 * ConfirmPositiveListener and ConfirmNegativeListener route taps to onPositiveClicked and
 * onNegativeClicked. Those run the caller's listener first and then hide the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ConfirmDialog2 extends XYBottomDialog.BottomDialogBuilder {

    private XYBottomDialog.DismissListener dismissListener;
    private DialogParams params;

    public ConfirmDialog2(FragmentActivity activity){
        super(activity);
        params = new DialogParams();
    }

    /**
     * Reached through ConfirmNegativeListener. The dialog hides after running the listener, or
     * directly if none was set.
     */
    final void onNegativeClicked(View view){
        if (params.negativeListener != null) {
            params.negativeListener.onClick(view);
        }
        hide();
    }

    final void onPositiveClicked(View view){
        if (params.positiveListener != null) {
            params.positiveListener.onClick(view);
        }
        hide();
    }

    public ConfirmDialog2 setDesc(String desc){
        params.desc = desc;
        return this;
    }

    public ConfirmDialog2 setPositiveText(String positiveText){
        params.positiveText = positiveText;
        return this;
    }

    public ConfirmDialog2 setNegativeText(String negativeText){
        params.negativeText = negativeText;
        return this;
    }

    public ConfirmDialog2 setDismissListener(XYBottomDialog.DismissListener dismissListener){
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        // This is null unless setDismissListener was called.
        return dismissListener;
    }

    @Override
    public View initContentView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.xyui_dialog_confirm, null);
        TextView tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvPositive = rootView.findViewById(R.id.tvPositive);
        TextView tvNegative = rootView.findViewById(R.id.tvNegative);
        View viewDivider2 = rootView.findViewById(R.id.viewDivider2);

        // A null or empty description keeps the layout's own text.
        if (!TextUtils.isEmpty(params.desc)) {
            tvDesc.setText(params.desc);
        }

        // Without positive text no click listener is attached, so tapping the button does nothing.
        if (!TextUtils.isEmpty(params.positiveText)) {
            tvPositive.setText(params.positiveText);
            tvPositive.setOnClickListener(new ConfirmPositiveListener(this));
        }

        if (!TextUtils.isEmpty(params.negativeText)) {
            tvNegative.setText(params.negativeText);
            tvNegative.setOnClickListener(new ConfirmNegativeListener(this));
        } else {
            tvNegative.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
        }

        return rootView;
    }

    public ConfirmDialog2 setPositiveListener(View.OnClickListener positiveListener) {
        this.params.positiveListener = positiveListener;
        return this;
    }

    public ConfirmDialog2 setNegativeListener(View.OnClickListener negativeListener) {
        this.params.negativeListener = negativeListener;
        return this;
    }
}
