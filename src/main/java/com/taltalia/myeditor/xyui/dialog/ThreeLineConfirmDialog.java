/*
 * Builds a bottom-sheet confirmation view with a main description, a second description line and
 * one or two buttons, inflated from xyui_dialog_confirm3. The chained setters only store values in
 * a DialogParams, with setSubDesc filling its subDesc field. initContentView reads these values
 * when it builds the view. ThreeLinePositiveListener and ThreeLineNegativeListener route button
 * taps to onPositiveClicked and onNegativeClicked, which run the caller's listener and then hide
 * the dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ThreeLineConfirmDialog extends XYBottomDialog.BottomDialogBuilder {

    private XYBottomDialog.DismissListener dismissListener;
    private DialogParams params;

    public ThreeLineConfirmDialog(FragmentActivity activity){
        super(activity);
        params = new DialogParams();
    }

    /**
     * Reached through ThreeLineNegativeListener. The caller's listener runs first, and the dialog
     * hides even if no listener was set.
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

    public ThreeLineConfirmDialog setDesc(String desc){
        params.desc = desc;
        return this;
    }

    public ThreeLineConfirmDialog setSubDesc(String desc){
        params.subDesc = desc;
        return this;
    }

    public ThreeLineConfirmDialog setPositiveText(String positiveText){
        params.positiveText = positiveText;
        return this;
    }

    public ThreeLineConfirmDialog setNegativeText(String negativeText){
        params.negativeText = negativeText;
        return this;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return dismissListener;
    }

    @Override
    public View initContentView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.xyui_dialog_confirm3, null);
        TextView tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvDesc2 = rootView.findViewById(R.id.tvDesc2);
        TextView tvPositive = rootView.findViewById(R.id.tvPositive);
        TextView tvNegative = rootView.findViewById(R.id.tvNegative);
        View viewDivider2 = rootView.findViewById(R.id.viewDivider2);

        // Each text line is overwritten only when its value is non-empty, so a null or empty value
        // keeps the layout's default text.
        if (!TextUtils.isEmpty(params.desc)) {
            tvDesc.setText(params.desc);
        }

        if (!TextUtils.isEmpty(params.subDesc)) {
            tvDesc2.setText(params.subDesc);
        }

        // Empty positive text leaves the button without a click listener, so tapping it neither
        // calls back nor hides the dialog.
        if (!TextUtils.isEmpty(params.positiveText)) {
            tvPositive.setText(params.positiveText);
            tvPositive.setOnClickListener(new ThreeLinePositiveListener(this));
        }

        if (!TextUtils.isEmpty(params.negativeText)) {
            tvNegative.setText(params.negativeText);
            tvNegative.setOnClickListener(new ThreeLineNegativeListener(this));
        } else {
            tvNegative.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
        }

        return rootView;
    }

    public ThreeLineConfirmDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.params.positiveListener = positiveListener;
        return this;
    }

    public ThreeLineConfirmDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.params.negativeListener = negativeListener;
        return this;
    }


}
