/*
 * Bottom-sheet dialog that asks the user to confirm leaving a subscription, showing a description
 * and two buttons. The chained setters only store texts and a listener; initContentView inflates
 * the layout, applies any non-empty texts and wires both buttons to onClick, which notifies the
 * listener and then hides the dialog.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog.BottomDialogBuilder;

public class CancelSubscribeDialog extends BottomDialogBuilder implements View.OnClickListener {

    private TextView descView;
    private TextView gotItButton;
    private TextView cancelButton;
    private String description;
    private String cancelText;
    private String gotItText;
    /**
     * Optional; when null, clicks still close the dialog but nothing is told which button was
     * pressed.
     */
    private CancelSubscribeListener listener;

    public CancelSubscribeDialog(FragmentActivity activity) {
        super(activity);
    }

    @Override
    public View initContentView() {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.iap_vip_cancel_subscribe_dialog, null);
        descView = contentView.findViewById(R.id.tv_desc);
        gotItButton = contentView.findViewById(R.id.tv_btn_got_it);
        cancelButton = contentView.findViewById(R.id.tv_btn_cancel);
        // Null or empty texts leave whatever text the inflated layout already has, so a setter
        // must be called before the content view is built to have any effect.
        if (!TextUtils.isEmpty(description)) {
            descView.setText(description);
        }
        if (!TextUtils.isEmpty(gotItText)) {
            gotItButton.setText(gotItText);
        }
        if (!TextUtils.isEmpty(cancelText)) {
            cancelButton.setText(cancelText);
        }
        bindClickListeners();
        return contentView;
    }

    private void bindClickListeners() {
        gotItButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    public CancelSubscribeDialog setDescription(String description) {
        this.description = description;
        return this;
    }

    public CancelSubscribeDialog setGotItText(String gotItText) {
        this.gotItText = gotItText;
        return this;
    }

    public CancelSubscribeDialog setListener(CancelSubscribeListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public void onClick(View v) {
        // Buttons are told apart by comparing against the views captured in initContentView; any
        // other view that reaches here only hides the dialog.
        if (v.equals(gotItButton)) {
            if (listener != null) {
                listener.onGotItClick();
            }
        } else if (v.equals(cancelButton)) {
            if (listener != null) {
                listener.onCancelClick();
            }
        }
        // Runs after either button, so the dialog closes whether or not a listener is set.
        hide();
    }

    public interface CancelSubscribeListener {
        void onGotItClick();

        void onCancelClick();
    }
}
