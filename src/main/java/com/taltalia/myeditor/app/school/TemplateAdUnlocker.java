/*
 * Decides whether a template needs a rewarded ad before use and runs the ad loading flow for a
 * TemplateDetailAct. interceptIfLocked checks shouldShowRewardAd, then showRewardAd either opens
 * the template at once when ad 19 is ready or shows a loading dialog and subscribes to a Single
 * that loads the ad. The package's helper classes are the callbacks of that chain, and closing the
 * dialog disposes it. adRewarded is shared with UnlockAdListener.
 */
package com.taltalia.myeditor.app.school;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.Window;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ads.entity.AdPositionInfoParam;
import com.taltalia.myeditor.app.home8.template.ui.TemplateDetailAct;
import com.taltalia.myeditor.module.ad.listener.AdListenerAdapter;
import com.taltalia.myeditor.module.ad.route.AdRouter2;
import com.taltalia.myeditor.module.ad.event.AdActionTracker;
import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.router.common.ICommonFuncRouter;
import com.taltalia.myeditor.router.iap.IapServiceProxy;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import io.reactivex.SingleEmitter;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

public class TemplateAdUnlocker {

    /**
     * Held weakly so this helper does not keep the activity alive; interceptIfLocked and
     * getButtonText return early once it has been cleared.
     */
    final WeakReference<TemplateDetailAct> activityRef;
    /**
     * Set by onAdRewarded and read by UnlockAdListener; nothing in this class resets it.
     */
    boolean adRewarded = false;

    public TemplateAdUnlocker(TemplateDetailAct activity) {
        activityRef = new WeakReference<>(activity);
    }

    /**
     * Checks run in order: VIP users, a false FeatureConfig check, or a template already in
     * UnlockedTemplates all skip the ad. Otherwise the ad is needed only when isLocked(1109) or
     * isGoodEvaluate(16003) is true.
     */
    public static boolean shouldShowRewardAd(QETemplateInfo qeTemplateInfo) {
        if (isVip()) {
            return false;
        }

        if (!FeatureConfig.isCrashReportingDisabled()) {
            return false;
        }

        if (UnlockedTemplates.isTemplateUnlock(qeTemplateInfo.getTemplateCode())) {
            return false;
        }

        if (qeTemplateInfo.isLocked(1109)
                || qeTemplateInfo.isGoodEvaluate(16003)) {
            return true;
        }
        return false;
    }

    public static boolean isVip() {
        Object vipResult = IapServiceProxy.execute("isVip");
        // Anything other than Boolean true, including null, counts as not VIP.
        return vipResult instanceof Boolean && (boolean) vipResult;
    }

    /**
     * 拦截普通视频点击的弹窗成功,返回true,反之返回false,表示走的正常流程
     */
    public boolean interceptIfLocked(Activity activity, QETemplateInfo qeTemplateInfo, int downloadState) {
        ICommonFuncRouter commonFuncRouter = (ICommonFuncRouter) ARouter.getInstance().navigation(ICommonFuncRouter.class);
        // Returning false lets the caller take its normal flow.
        if (commonFuncRouter == null || activityRef.get() == null) {
            return false;
        }

        if (!shouldShowRewardAd(qeTemplateInfo)) {
            return false;
        }
        showRewardAd(activity, qeTemplateInfo);
        return true;
    }

    private void showRewardAd(Activity activity, QETemplateInfo qeTemplateInfo) {
        if (AdRouter2.getInstance().isAdAvailable(19)) {
            openTemplate(activity, qeTemplateInfo);
            return;
        }
        AdRouter2.getInstance().prepareAd(activity);

        CompositeDisposable disposable = new CompositeDisposable();
        Dialog dialog = new Dialog(activity, R.style.MyAlertDialogStyle);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // show() comes before setContentView, and btn_close is looked up only after that; if it is
        // missing, the dialog can still be closed by touching outside.
        dialog.show();
        dialog.setContentView(R.layout.iap_ad_loading_dialog);
        View view = dialog.findViewById(R.id.btn_close);
        if (view != null) {
            view.setOnClickListener(new DismissOnClickListener(dialog));
        }
        dialog.setCanceledOnTouchOutside(true);//点击外部推出
        // Every dismissal (close button, outside touch, success or failure) disposes the chain,
        // which cancels the timeout and makes loadAd's listener skip the emitter.
        dialog.setOnDismissListener(new DisposeOnDismissListener(disposable));//退出时dispose

        // If no result comes within 10 seconds, the timeout sends an error to AdErrorConsumer.
        // Results are delivered on the main thread, and doFinally starts a new preload whatever
        // the outcome.
        disposable.add(Single.create(new AdLoadSubscriber(this)).timeout(10L, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doFinally(PreloadAdRunnable.INSTANCE).subscribe(new AdResultConsumer(this, disposable, dialog, activity, qeTemplateInfo),
                        new AdErrorConsumer(this, dialog)));
    }

    static void dismissDialog(Dialog dialog, View view) {
        dialog.dismiss();
    }

    static void disposeOnDismiss(CompositeDisposable disposable, DialogInterface dialogInterface) {
        disposable.dispose();
    }

    void onAdRewarded(AdPositionInfoParam posInfo, boolean rewarded) {
        adRewarded = true;
    }

    void loadAd(SingleEmitter<Boolean> emitter) throws Exception {
        AdRouter2.getInstance().loadAd(19, new AdListenerAdapter() {
            @Override
            public void onAdLoaded(AdPositionInfoParam posInfo, boolean success, String msg) {
                super.onAdLoaded(posInfo, success, msg);
                // The check drops callbacks that arrive after the dialog was closed or the timeout
                // fired. A success emits true; a failure emits an Exception that reaches
                // onUnlockFailed.
                if (emitter.isDisposed()) {
                    return;
                }
                if (success) {
                    emitter.onSuccess(true);
                } else {
                    emitter.onError(new Exception());
                }
            }
        });
    }

    static void preloadAd() throws Exception {
        AdRouter2.getInstance().loadAd(19, new AdListenerAdapter());
    }

    final void onLoadResult(CompositeDisposable disposable, Dialog dialog, Activity activity,
                            QETemplateInfo qeTemplateInfo, Object o) throws Exception {
        // loadAd only ever emits true, so this branch is the success path. Disposing first means
        // the later dispose from the dismiss listener has no further effect.
        if (o instanceof Boolean && (Boolean) o) {
            disposable.dispose();
            dialog.dismiss();
            openTemplate(activity, qeTemplateInfo);
        }
    }

    private void openTemplate(Activity activity, QETemplateInfo qeTemplateInfo) {

    }

    /**
     * Handles both a failed load and the 10 second timeout: it records a load failure for ad 19,
     * closes the dialog and lets the activity continue without the ad.
     */
    void onUnlockFailed(Dialog dialog, Throwable throwable) throws Exception {
        AdActionTracker.recordLoadFailure(19);
        dialog.dismiss();
        activityRef.get().applyOrDownload();
    }

    public String getButtonText(QETemplateInfo qeTemplateInfo) {
        if (activityRef.get() == null) {
            return "";
        }
        String btnStr;
        // Non-VIP templates with event code 1109 that are not yet unlocked get the reward-ad
        // label, or the lucky label when ad 19 is not loaded. Otherwise isVipTemplate(1110)
        // selects the VIP label, and every other template gets the plain use label.
        if ((qeTemplateInfo.getEventCode() == 1109
                && !isVip() && !UnlockedTemplates.isTemplateUnlock(qeTemplateInfo.getTemplateCode()))) {
            if (AdRouter2.getInstance().isAdAvailable(19)) {
                btnStr = activityRef.get().getString(R.string.xiaoying_str_reward_ad_button);
            } else {
                btnStr = activityRef.get().getString(R.string.xiaoying_str_reward_ad_button_lucky);
            }
        } else if (qeTemplateInfo.isVipTemplate(1110)) {
            btnStr = activityRef.get().getString(R.string.xiaoying_str_template_vip_button);
        } else {
            btnStr = activityRef.get().getString(R.string.xiaoying_str_creator_use_templates);
        }
        return btnStr;
    }
}
