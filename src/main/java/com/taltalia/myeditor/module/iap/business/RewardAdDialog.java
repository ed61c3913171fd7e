/*
 * Shows a dialog that offers a reward video, with a description, an action button and a cancel
 * button. Callers construct it, call updateTitleForMode to pick the text and the unlock flag, and
 * may set an UnlockListener. The action button hands the flag to the listener before dismissing,
 * while cancel only dismisses. Every dismissal records the template id, how the dialog closed and
 * the flag through AdServiceProxy.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.ad.AdServiceProxy;

public class RewardAdDialog extends Dialog {

    public String templateId = "unknown";
    public String rewardId = "-1";
    private View contentView;
    private TextView descriptionView;
    private TextView funButton;
    private View cancelButton;
    private UnlockListener listener;
    private boolean unlockMaterial = false;
    /**
     * Set by whichever button is pressed just before dismissal; a dismissal by any other route
     * records the value it last held, which starts as close.
     */
    private String closeAction = "close";
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(cancelButton)) {
                closeAction = "close";
                if (RewardAdDialog.this.isShowing()) {
                    RewardAdDialog.this.dismiss();
                }
            } else if (v.equals(funButton)) {
                closeAction = "unlock";
                if (null != listener) {
                    listener.onUnlock(unlockMaterial);
                }

                if (RewardAdDialog.this.isShowing()) {
                    RewardAdDialog.this.dismiss();
                }
            }
        }
    };

    public RewardAdDialog(Context context) {
        super(context, R.style.vivavideo_iap_dialog_com_style);
        LayoutInflater layoutInflater = LayoutInflater.from(context);

        contentView = layoutInflater.inflate(R.layout.iap_ad_dialog_reward_com_content_layout, null);
        setContentView(contentView);

        // The decor view wraps the inflated layout, so the lookups below still find its children;
        // without a window, the inflated view itself is searched.
        if (null != getWindow()) {
            getWindow().getDecorView();
            contentView = getWindow().getDecorView();
        }

        descriptionView = contentView.findViewById(R.id.reward_com_video_ad_description);
        funButton = contentView.findViewById(R.id.reward_com_video_ad_fun_button);
        cancelButton = contentView.findViewById(R.id.reward_com_video_ad_cancel_button);

        cancelButton.setOnClickListener(clickListener);
        funButton.setOnClickListener(clickListener);

        setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                AdServiceProxy.execute("recordUnlockDialogClick",templateId,closeAction,unlockMaterial);
            }
        });
    }

    public void setListener(UnlockListener listener) {
        this.listener = listener;
    }

    /**
     * Call before the action button is pressed: the flag passed to the listener and recorded on
     * dismissal defaults to false.
     */
    public void updateTitleForMode(boolean unlockMode) {
        unlockMaterial = unlockMode;
        int title = unlockMode ? R.string.xiaoying_str_reward_video_ad_to_unlock_material_title : R.string.xiaoying_str_reward_video_ad_to_luckily_download_title;
        int action = R.string.xiaoying_str_reward_video_ad_to_watch;
        descriptionView.setText(title);
        funButton.setText(action);
    }

    public interface UnlockListener {
        void onUnlock(boolean unlockDone);
    }
}
