/*
 * Message dialog content for the bottom dialog builder, configured through setters that only store
 * texts and listeners. No view is touched until bindViews runs inside initContentView; it shows
 * each optional text view only when its text is non-empty and attaches a small forwarding listener
 * to each one. Those forwarders call back into the package-private click methods, which run the
 * caller's listener and then the inherited hide(); the extra text is the exception and leaves the
 * dialog open. Texts are read only in bindViews, but listeners are read at click time, so
 * listeners can be replaced after the view is built and texts cannot.
 */
package com.taltalia.myeditor.xyui.dialog;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class MessageDialog extends ContentDialog {
    private String title;
    private String desc;
    private String extraText;
    private String mainButtonText;
    private String subBtnText;
    private String cancelText;

    private View.OnClickListener mainClickListener;
    private View.OnClickListener subClickListener;
    private View.OnClickListener cancelClickListener;
    private View.OnClickListener extraClickListener;

    /**
     * Holds a color resource id, where 0 keeps the layout's own color. It is applied only when the
     * cancel button is visible.
     */
    private int cancelTextColor;

    public MessageDialog(FragmentActivity context) {
        super(context);
    }

    /**
     * Runs the caller's listener before hide(), so the listener runs while the dialog is still up.
     */
    final void onSubButtonClick(View v) {
        if (subClickListener != null) {
            subClickListener.onClick(v);
        }
        hide();
    }

    final void onMainButtonClick(View v) {
        if (mainClickListener != null) {
            mainClickListener.onClick(v);
        }
        hide();
    }

    /**
     * Unlike the other click methods this one never hides, so the dialog stays open after a tap on
     * the extra text.
     */
    final void onExtraClick(View v) {
        if (extraClickListener != null) {
            extraClickListener.onClick(v);
        }
    }

    final void onCancelClick(View v) {
        if (cancelClickListener != null) {
            cancelClickListener.onClick(v);
        }
        hide();
    }

    public MessageDialog setTitleText(String title) {
        this.title = title;
        return this;
    }

    public MessageDialog setDesc(String desc) {
        this.desc = desc;
        return this;
    }

    public MessageDialog setExtraText(String extraText) {
        this.extraText = extraText;
        return this;
    }

    public MessageDialog setMainButtonText(String mainButtonText) {
        this.mainButtonText = mainButtonText;
        return this;
    }

    public MessageDialog setCancelText(String cancelText) {
        this.cancelText = cancelText;
        return this;
    }

    @Override
    protected void bindViews() {
        TextView tvTitle = getRootView().findViewById(R.id.tvTitle);
        // When no title is set the layout's own text stays, and unlike the other views the title
        // is never hidden.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        TextView tvDesc = getRootView().findViewById(R.id.tvDesc);
        if (!TextUtils.isEmpty(desc)) {
            tvDesc.setText(desc);
            tvDesc.setVisibility(View.VISIBLE);
        } else {
            tvDesc.setVisibility(View.GONE);
        }
        TextView tvExtra = getRootView().findViewById(R.id.tvExtra);
        if (!TextUtils.isEmpty(extraText)) {
            tvExtra.setText(extraText);
            tvExtra.setVisibility(View.VISIBLE);
        } else {
            tvExtra.setVisibility(View.GONE);
        }
        // Listeners are attached whatever the visibility; a GONE view receives no taps, so a
        // hidden button never fires.
        tvExtra.setOnClickListener(new ExtraClickListener(this));
        TextView btnMain = getRootView().findViewById(R.id.btnMain);
        if (!TextUtils.isEmpty(mainButtonText)) {
            btnMain.setText(mainButtonText);
            btnMain.setVisibility(View.VISIBLE);
        } else {
            btnMain.setVisibility(View.GONE);
        }
        btnMain.setOnClickListener(new MainClickListener(this));
        TextView btnSub = getRootView().findViewById(R.id.btnSub);
        if (!TextUtils.isEmpty(subBtnText)) {
            btnSub.setText(subBtnText);
            btnSub.setVisibility(View.VISIBLE);
        } else {
            btnSub.setVisibility(View.GONE);
        }
        btnSub.setOnClickListener(new SubClickListener(this));
        TextView btnCancel = getRootView().findViewById(R.id.btnCancel);
        if (!TextUtils.isEmpty(cancelText)) {
            btnCancel.setText(cancelText);
            if (cancelTextColor != 0) {
                // Resources.getColor resolves a color resource id, and a value that is not one
                // throws Resources.NotFoundException.
                btnCancel.setTextColor(getResources().getColor(cancelTextColor));
            }
            btnCancel.setVisibility(View.VISIBLE);
        } else {
            btnCancel.setVisibility(View.GONE);
        }
        btnCancel.setOnClickListener(new CancelClickListener(this));
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.xyui_dialog_msg;
    }

    public MessageDialog setMainButtonListener(View.OnClickListener clickListener) {
        this.mainClickListener = clickListener;
        return this;
    }

    public MessageDialog setCancelListener(View.OnClickListener clickListener) {
        this.cancelClickListener = clickListener;
        return this;
    }

    public MessageDialog setExtraListener(View.OnClickListener extraClickListener) {
        this.extraClickListener = extraClickListener;
        return this;
    }
}
