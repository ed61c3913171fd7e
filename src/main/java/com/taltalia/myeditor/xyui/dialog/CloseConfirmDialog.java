/*
 * Builds a bottom-sheet confirmation view with a description, one or two buttons and a close icon,
 * on top of XYBottomDialog.BottomDialogBuilder. The chained setters only store values in a
 * DialogParams or a field, and initContentView reads them when it fills the inflated layout.
 * Button taps go through CloseConfirmPositiveListener or CloseConfirmNegativeListener to
 * onPositiveClicked or onNegativeClicked. Those run the caller's listener and then hide the
 * dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class CloseConfirmDialog extends XYBottomDialog.BottomDialogBuilder {
    private XYBottomDialog.DismissListener dismissListener;
    private DialogParams params;
    /**
     * Decides whether initContentView shows the close icon or sets it to GONE; it starts false.
     */
    private boolean closeVisible = false;

    public CloseConfirmDialog(FragmentActivity activity){
        super(activity);
        params = new DialogParams();
    }

    /**
     * Package-private so the listener classes in this package can call it. The caller's listener
     * runs before hide, and the dialog hides even when no listener was set.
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

    public CloseConfirmDialog setDesc(String desc){
        params.desc = desc;
        return this;
    }

    public CloseConfirmDialog setPositiveText(String positiveText){
        params.positiveText = positiveText;
        return this;
    }

    public CloseConfirmDialog setNegativeText(String negativeText){
        params.negativeText = negativeText;
        return this;
    }

    public CloseConfirmDialog setDismissListener(XYBottomDialog.DismissListener dismissListener){
        this.dismissListener = dismissListener;
        return this;
    }

    @Override
    protected int getBackgroundColor() {
        // Returns a color resource id, not a color value.
        return R.color.transparent;
    }

    @Override
    protected XYBottomDialog.DismissListener getDismissListener() {
        return dismissListener;
    }
    @Override
    public View initContentView() {
        View rootView = LayoutInflater.from(activity).inflate(R.layout.xyui_dialog_confirm2, null);
        TextView tvDesc = rootView.findViewById(R.id.tvDesc);
        TextView tvPositive = rootView.findViewById(R.id.tvPositive);
        TextView tvNegative = rootView.findViewById(R.id.tvNegative);
        View viewDivider2 = rootView.findViewById(R.id.viewDivider2);
        ImageView iv_close = rootView.findViewById(R.id.iv_close);
        // The close icon only hides the dialog and calls neither button listener.
        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hide();
            }
        });
        iv_close.setVisibility(closeVisible ? View.VISIBLE : View.GONE);

        // A null or empty description leaves the text the layout already defines.
        if (!TextUtils.isEmpty(params.desc)) {
            tvDesc.setText(params.desc);
        }

        // Without positive text the button gets no click listener, so tapping it neither calls
        // back nor hides the dialog.
        if (!TextUtils.isEmpty(params.positiveText)) {
            tvPositive.setText(params.positiveText);
            tvPositive.setOnClickListener(new CloseConfirmPositiveListener(this));
        }

        if (!TextUtils.isEmpty(params.negativeText)) {
            tvNegative.setText(params.negativeText);
            tvNegative.setOnClickListener(new CloseConfirmNegativeListener(this));
        } else {
            tvNegative.setVisibility(View.GONE);
            viewDivider2.setVisibility(View.GONE);
        }

        return rootView;
    }

    public CloseConfirmDialog setPositiveListener(View.OnClickListener positiveListener) {
        this.params.positiveListener = positiveListener;
        return this;
    }

    public CloseConfirmDialog setNegativeListener(View.OnClickListener negativeListener) {
        this.params.negativeListener = negativeListener;
        return this;
    }
}
