/*
 * Two-button dialog whose title, button texts and listeners are stored by chained setters and
 * applied in bindViews, so they must be set before the views are bound. A button with empty text
 * is hidden. Clicks come back through small listener classes to onMainClick and onSubClick. The
 * main click only runs the caller's listener and leaves hiding to it, while the sub click runs its
 * listener and then always hides the dialog. The VIP icon is shown only to users who are not VIP.
 */
package com.taltalia.myeditor.editor.share;

import androidx.fragment.app.FragmentActivity;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.xyui.dialog.ContentDialog;

public class WatermarkCheckDialog extends ContentDialog {

    private View.OnClickListener mainClickListener;
    private View.OnClickListener subClickListener;
    private String mainButtonText;
    private String subBtnText;
    private String title;

    public WatermarkCheckDialog(FragmentActivity activity) {
        super(activity);
    }

    final void onSubClick(View v) {
        if (subClickListener != null) {
            subClickListener.onClick(v);
        }
        // Hides even when no listener is set, so the sub button always closes the dialog.
        hide();
    }

    /**
     * Does not hide the dialog itself; the listener decides, as onDouyinConfirm does by hiding
     * only when watermark removal is allowed.
     */
    final void onMainClick(View v) {
        if (mainClickListener != null) {
            mainClickListener.onClick(v);
        }
    }

    @Override
    protected void bindViews() {
        TextView tvTitle = getRootView().findViewById(R.id.tvTitle);
        // A null or empty title keeps the text from the layout.
        if (!TextUtils.isEmpty(title)) {
            tvTitle.setText(title);
        }
        refreshVipBadge();
        TextView btnMain = getRootView().findViewById(R.id.btnMain);
        // Null or empty text hides the button. Its click listener is still set below, but a gone
        // view receives no clicks.
        if (!TextUtils.isEmpty(mainButtonText)) {
            btnMain.setText(mainButtonText);
            btnMain.setVisibility(View.VISIBLE);
        } else {
            btnMain.setVisibility(View.GONE);
        }
        btnMain.setOnClickListener(new MainButtonClickListener(this));
        TextView btnSub = getRootView().findViewById(R.id.btnSub);
        if (!TextUtils.isEmpty(subBtnText)) {
            btnSub.setText(subBtnText);
            btnSub.setVisibility(View.VISIBLE);
        } else {
            btnSub.setVisibility(View.GONE);
        }
        btnSub.setOnClickListener(new SubButtonClickListener(this));
    }

    /**
     * Reads the VIP state on every call, so calling it again after that state changes updates the
     * icon without rebinding the other views.
     */
    public void refreshVipBadge() {
        ImageView imgVip = getRootView().findViewById(R.id.imgVip);
        imgVip.setImageDrawable(IapManager3.getInstance().getVipIcon());
        imgVip.setVisibility(IapServiceHolder.getAssetsService().isVip() ? View.GONE : View.VISIBLE);
    }

    @Override
    protected int getDialogLayoutResource() {
        return R.layout.editor_dialog_watermark_check;
    }

    public WatermarkCheckDialog setMainClickListener(View.OnClickListener listener) {
        this.mainClickListener = listener;
        return this;
    }

    public WatermarkCheckDialog setSubClickListener(View.OnClickListener listener) {
        this.subClickListener = listener;
        return this;
    }

    public WatermarkCheckDialog setMainButtonText(String text) {
        this.mainButtonText = text;
        return this;
    }

    public WatermarkCheckDialog setSubButtonText(String text) {
        this.subBtnText = text;
        return this;
    }

    public WatermarkCheckDialog setDialogTitle(String title2) {
        this.title = title2;
        return this;
    }
}
