/*
 * Shows a themed modal that offers a reward video: the close icon only dismisses, while the watch
 * text or icon marks the reward as granted, calls the RewardListener and then dismisses. show()
 * logs a show event, and dismiss() logs a cancel event unless a watch click came first;
 * rewardGranted carries that state from the click handler to dismiss(). setOnRewardListener adapts
 * an ad-module VideoRewardListener into the watch callback, so the dialog holds one listener at a
 * time.
 */
package com.taltalia.myeditor.module.iap.business.vip;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager;

import java.util.HashMap;

public class RewardAdDialog extends Dialog {

    private RewardListener rewardListener;

    private View rootView;
    private TextView watchNowText;
    private ImageView watchNowIcon;
    private ImageView closeIcon;

    public RewardAdDialog(Context context) {
        super(context, R.style.vivavideo_iap_dialog_com_style);
        rootView = LayoutInflater.from(context).inflate(R.layout.iap_ad_dialog_export_video_reward, null);
        setContentView(rootView);
        if (null != getWindow()) {
            // The lookups below run on the window's decor view, which contains the inflated
            // content, so the ids resolve from either root.
            rootView = getWindow().getDecorView();
        }
        watchNowText = rootView.findViewById(R.id.tv_watch_now);
        watchNowIcon = rootView.findViewById(R.id.iv_watch_now);
        closeIcon = rootView.findViewById(R.id.iv_close_dialog);
        // clickListener is a field initializer, which Java runs before this constructor body, so
        // it is already set here; the three views share it, and onClick tells them apart by
        // identity.
        closeIcon.setOnClickListener(clickListener);
        watchNowText.setOnClickListener(clickListener);
        watchNowIcon.setOnClickListener(clickListener);
    }

    public void setRewardListener(RewardListener rewardListener) {
        this.rewardListener = rewardListener;
    }

    /** Position of the export reward ad. */
    static final int REWARD_AD_POSITION = 51;

    /**
     * "Watch now" shows the export reward ad (position 51) through the ad module, which reports
     * whether the video paid out; with no ad ready the answer is "not rewarded" at once.
     */
    public void setOnRewardListener(com.taltalia.myeditor.ads.listener.VideoRewardListener listener) {
        setRewardListener(() -> {
            if (listener == null) {
                return;
            }
            // Uses the owner activity first and falls back to the dialog's context only when that
            // context is itself an Activity.
            android.app.Activity activity = getOwnerActivity() != null ? getOwnerActivity()
                    : (getContext() instanceof android.app.Activity ? (android.app.Activity) getContext() : null);
            // With no activity or no ad ready, the listener is answered synchronously with a param
            // that carries only the position and a false result.
            if (activity == null || !com.taltalia.myeditor.module.ad.route.AdRouter2.getInstance().isAdAvailable(REWARD_AD_POSITION)) {
                com.taltalia.myeditor.ads.entity.AdPositionInfoParam param = new com.taltalia.myeditor.ads.entity.AdPositionInfoParam();
                param.position = REWARD_AD_POSITION;
                listener.onVideoReward(param, false);
                return;
            }
            com.taltalia.myeditor.module.ad.route.AdConfigManager.getInstance().showRewardAd(activity, REWARD_AD_POSITION, listener);
        });
    }

    private boolean rewardGranted = false;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(closeIcon)) {
                if (isShowing()) {
                    dismiss();
                }
            } else if (v.equals(watchNowText) || v.equals(watchNowIcon)) {
                // Set before dismiss() so that this close skips the cancel event.
                rewardGranted = true;
                if (rewardListener != null) {
                    rewardListener.onWatchClicked();
                }
                if (isShowing()) {
                    dismiss();
                }
            }
        }
    };

    @Override
    public void dismiss() {
        super.dismiss();
        // Close, cancel() and external dismiss() calls all log here, even if the dialog was
        // already hidden. rewardGranted is reset on each show(), so a reused dialog logs cancels
        // again after an earlier watch click.
        if (!rewardGranted) {
            HashMap<String, String> params = new HashMap<>();
            IapManager.getInstance().logEvent("AD_Bonus_Pop_Cancel", params);
        }
    }

    @Override
    public void show() {
        // Reset before super.show(), so any close counts as a cancel until the next watch click.
        rewardGranted = false;
        super.show();
        HashMap<String, String> params = new HashMap<>();
        IapManager.getInstance().logEvent("AD_Bonus_Pop_Show", params);
    }

    public interface RewardListener {
        void onWatchClicked();
    }
}
