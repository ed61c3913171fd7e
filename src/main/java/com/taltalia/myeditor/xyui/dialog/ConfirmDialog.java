/*
 * Two-button confirmation dialog sized to 78% of display width, whose title and button texts go
 * onto views found during createDialog. The setters write straight to those views, so they only
 * take effect after createDialog; before it the views are null and the calls are silently ignored.
 * A click on either button runs that button's listener, if one is set, and then dismisses the
 * dialog.
 */
package com.taltalia.myeditor.xyui.dialog;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class ConfirmDialog extends BaseDialog {
    private TextView titleView, cancelView, confirmView;
    private ConfirmListener confirmListener;
    private CancelListener cancelListener;

    public interface ConfirmListener {
        void onClick(View view);
    }

    public interface CancelListener {
        void onClick(View view);
    }

    public ConfirmDialog(Context context) {
        super(context);
        setRate(0.78f);
    }

    public ConfirmDialog setTitle(String text) {
        if (titleView != null) {
            titleView.setText(text);
        }
        return this;
    }

    public ConfirmDialog setCancelButton(String text, CancelListener listener) {
        if (cancelView != null) {
            cancelView.setText(text);
            // The listener is stored only when the view exists, so a listener passed before
            // createDialog is dropped as well.
            cancelListener = listener;
        }
        return this;
    }

    public ConfirmDialog setConfirmButton(String text, ConfirmListener listener) {
        if (confirmView != null) {
            confirmView.setText(text);
            confirmListener = listener;
        }
        return this;
    }

    @Override
    protected void setupListeners() {
        bindClickListener(cancelView);
        bindClickListener(confirmView);
    }

    @Override
    protected void onViewClicked(View view) {
        if (view.equals(cancelView) && cancelListener != null) {
            cancelListener.onClick(view);
        } else if (view.equals(confirmView) && confirmListener != null) {
            confirmListener.onClick(view);
        }
        // Dismisses after every click on either button, even when no listener was set.
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.xyui_dialog_base_confirm;
    }

    @Override
    protected void initView() {
        titleView = getRootView().findViewById(R.id.tv_title);
        cancelView = getRootView().findViewById(R.id.tv_cancel);
        confirmView = getRootView().findViewById(R.id.tv_confirm);
    }
}
