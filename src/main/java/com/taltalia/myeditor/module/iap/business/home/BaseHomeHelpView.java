/*
 * Backs an in-app purchase help dialog and holds the purchase and close logic that its layout
 * subclasses share. The constructor reports page statistics, stores an organic or non-organic flag
 * and registers a dismiss listener built around this view. Purchases take one of two routes.
 * purchase buys a goods id directly. startPayment picks a pay channel and goes through the default
 * purchase service, waiting for login inside China when needed. A successful result hides the
 * dialog. The shared source field records how the dialog was left, and onDialogDismissed reports
 * it; back presses try a promo dialog before closing.
 */
package com.taltalia.myeditor.module.iap.business.home;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.taltalia.myeditor.module.config.FeatureConfig;
import com.taltalia.myeditor.module.config.RemoteConfigObserver;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.PurchaseService;
import com.taltalia.myeditor.module.iap.VipPageHost;
import com.taltalia.myeditor.module.iap.business.storage.ConfigStore;
import com.taltalia.myeditor.module.iap.business.storage.IapPreferences;
import com.taltalia.myeditor.module.iap.business.storage.ReportKeys;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.product.ProductItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.business.report.SubscriptionReporter;
import com.taltalia.myeditor.module.iap.dialog.LeaveSaveDialog;
import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.router.app.AppServiceProxy;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.vivaiap.payment.PayResult;

import java.util.HashMap;

public abstract class BaseHomeHelpView extends FrameLayout implements View.OnClickListener, HomeHelpDialog.DialogHelpView {
    protected final HomeHelpDialog dialog;
    protected Context mContext;
    /**
     * Starts as "close". onPayResult success and startPayment set it to "vip", close resets it,
     * and onDialogDismissed reports its last value as the page action.
     */
    protected String source = "close";
    /**
     * Stays null until a subclass assigns it; purchase cancels the dialog while it is null.
     */
    protected GoodsItem selectedGoods = null;
    /**
     * Created lazily on the first back press that has a live activity, then reused; releaseHelper
     * dismisses its dialog.
     */
    private LeaveSaveDialog purchaseHelper = null;
    /**
     * Only one listener is kept; a later call to setOnDismissListener replaces the earlier one.
     */
    private DialogInterface.OnDismissListener dismissListener;
    /**
     * Subclasses set this once their views exist, so that reloading before then does nothing.
     */
    protected boolean initialized = false;

    public BaseHomeHelpView(Context context, HomeHelpDialog dialog) {
        super(context);
        this.dialog = dialog;
        mContext = context;
        SubscriptionReporter.reportLegalPage(2);
        dialog.setOnDismissListener(new HomeHelpDismissListener(this));
        dialog.setCanceledOnTouchOutside(false);

        // Reduces to "in China, or not non-organic", so only installs outside China that
        // AppServiceProxy reports as non-organic take the else branch and get the "Non_Organic"
        // flag plus the extra report.
        if (IapManager2.getInstance().isInChina() || !IapManager2.getInstance().isInChina() && !AppServiceProxy.isNonOrganic()) {
            ConfigStore.saveValue("Organic", "Iap_Non_Organic_Flag");
        } else {
            IapStatistics.reportNonOrganic();
            ConfigStore.saveValue("Non_Organic", "Iap_Non_Organic_Flag");
        }
        IapStatistics.reportPageSource(RemoteConfigObserver.ENTRY_SOURCE);
        IapStatistics.reportEntry("tip");
    }

    /**
     * shouldLogDetails only gates the result report. On success the source becomes "vip", the
     * promo helper dialog is dismissed and this dialog hidden; on failure a "vip" page action is
     * reported and the dialog stays open.
     */
    void onPayResult(boolean shouldLogDetails, PayResult result, String goodsId) {
        if (shouldLogDetails) {
            IapStatistics.reportPayResult(result);
        }
        if (result.isSuccess()) {
            source = "vip";
            releaseHelper();
            hide();
        } else {
            IapStatistics.reportPageAction(getContext(), "vip");
        }
    }

    /**
     * Returns false when there is no activity or it is finishing, which makes handleBack fall
     * through to close. Otherwise the answer is whatever the helper's tryShow returns.
     */
    private boolean tryShowPromo() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return false;
        }

        if (purchaseHelper == null) {
            purchaseHelper = new LeaveSaveDialog(activity, new HomeHelpClickListener(this));
        }
        return purchaseHelper.tryShow();
    }

    /**
     * Unwraps at most one ContextWrapper level, so an activity nested two wrappers deep is not
     * found and null is returned.
     */
    private Activity getActivity() {
        Context context = getContext();
        if (!(context instanceof Activity) && (context instanceof ContextWrapper)) {
            context = ((ContextWrapper) context).getBaseContext();
        }

        if (context instanceof Activity) {
            return (Activity) context;
        }
        return null;
    }

    // Closes the dialog on resume once the flag is set and the user has become VIP.
    private void registerResumeListener(boolean[] resumeFlag) {
        Activity activityContext = getActivityContext();
        // Only a FragmentActivity exposes a Lifecycle here; with any other activity no observer is
        // added, and the dialog is not closed automatically on resume.
        if (!(activityContext instanceof FragmentActivity)) {
            return;
        }
        FragmentActivity fragmentActivity = (FragmentActivity) activityContext;
        fragmentActivity.getLifecycle().addObserver(new androidx.lifecycle.LifecycleObserver() {
            @androidx.lifecycle.OnLifecycleEvent(androidx.lifecycle.Lifecycle.Event.ON_RESUME)
            void onResume() {
                // Resumes that arrive before startPayment sets the flag are ignored and leave the
                // observer registered. The first resume after that removes the observer whether or
                // not the user is VIP, so the check runs once.
                if (!resumeFlag[0]) {
                    return;
                }
                fragmentActivity.getLifecycle().removeObserver(this);
                if (LocalInventory.getInstance().isVip() && dialog.isShowing()) {
                    dialog.cancel();
                }
            }
        });
    }

    /**
     * Reports the page action before removing "iap_vip_page_from", the same key show reads for its
     * "from" field, then forwards the event to the external listener if one is set.
     */
    final void onDialogDismissed(DialogInterface dialogInterface) {
        IapStatistics.reportPageAction(getContext(), source);
        ConfigStore.remove("iap_vip_page_from");

        if (dismissListener != null) {
            dismissListener.onDismiss(dialogInterface);
        }
    }

    protected void purchase(Context context, boolean isYearly) {
        // Without privacy consent or selected goods there is nothing to buy, so the dialog is
        // cancelled instead.
        if (!IapManager3.getInstance().isPrivacyAgreed() || selectedGoods == null) {
            dialog.cancel();
            return;
        }
        String goodsId = selectedGoods.goodsId;
        // The yearly route ignores the selected goods id and uses a fixed product id; an empty id
        // on the other route also cancels the dialog.
        if (isYearly) {
            goodsId = "video_premium_year";
        }
        if (TextUtils.isEmpty(goodsId)) {
            dialog.cancel();
            return;
        }

        PayResultCallback callback = new PayResultCallback(this, isYearly);
        IapManager3.getInstance().purchaseByIds(context, goodsId, null, callback);
    }

    public void purchaseSelected() {
        purchase(getContext(), false);
    }

    protected void releaseHelper() {
        if (purchaseHelper != null) {
            purchaseHelper.dismissDialog();
        }
    }

    public void purchaseYearly() {
        purchase(getContext(), true);
    }

    /**
     * The channel checks run in order: Huawei first (2, "huawei"), then outside China (1,
     * "google"). Inside China, the new-user flow without a WeChat preference gives 6 and "alipay",
     * and everything else gives 5 and "wx". For example, a non-Huawei user in China on the new
     * flow who does not prefer WeChat gets 6 and "alipay".
     */
    protected void startPayment() {
        source = "vip";
        int payType;
        String payVia;
        if (IapManager2.getInstance().isHuaweiChannel()) {
            payType = 2;
            payVia = "huawei";
        } else if (!IapManager2.getInstance().isInChina()) {
            payType = 1;
            payVia = "google";
        } else if (FeatureConfig.isNewUserFlow() && !IapManager2.getInstance().isWechatPayPreferred()) {
            payType = 6;
            payVia = "alipay";
        } else {
            payType = 5;
            payVia = "wx";
        }
        // Final copies captured by the anonymous purchase and login callbacks below.
        final int payTypeCopy = payType;
        final String payViaCopy = payVia;

        // A one-element array lets the resume observer see the later write near the end of this
        // method.
        boolean[] resumeFlag = new boolean[1];
        registerResumeListener(resumeFlag);
        // Inside China only, the channel name is stored as the page source and a purchase report
        // is sent with the themed product's price, or a null price when no local product is found.
        if (IapManager2.getInstance().isInChina()) {
            ConfigStore.saveValue(payViaCopy, ReportKeys.PAGE_SOURCE);
            String priceString = null;
            ProductItem localProduct = (ProductItem) IapService.getInstance().getPrimaryCallbacks().findProduct(FeatureConfig.getThemeName());
            if (localProduct != null) {
                priceString = localProduct.getPrice();
            }
            IapTracker.reportPurchase(FeatureConfig.getThemeName(), priceString, ConfigStore.getString("Iap_Purchase_Template_Id"), "");
        }
        IapManager3.getDefaultService().setup(getActivity(), new PurchaseService.Callback() {
            @Override
            public void onDismiss() {
                // no need to implementation
            }

            @Override
            public void onAgree() {
                // Logged-in users and anyone outside China buy at once; otherwise the purchase
                // waits on a login listener and runs only from onLoginSuccess.
                if (UserServiceProxy.isLogin() || !IapManager2.getInstance().isInChina()) {
                    IapManager3.getInstance().purchaseWithPosition(getActivityContext(), FeatureConfig.getThemeName(), null, payTypeCopy, new HomeHelpPayCallback(BaseHomeHelpView.this));
                    return;
                }
                IapManager2.getInstance().addLoginListenerWithFlag(new VipPageHost.LoginCallback() {
                    @Override
                    public void onLoginRequired() {
                    }

                    @Override
                    public void onLoginSuccess() {
                        IapManager3.getInstance().purchaseWithPosition(getActivityContext(), FeatureConfig.getThemeName(), null, payTypeCopy, new HomeHelpNestedPayCallback(BaseHomeHelpView.this));
                    }

                    final void onPayResult(PayResult result, String productId) {
                        if (result.isSuccess()) {
                            hide();
                        }
                    }
                }, false);
            }

            final void onPayResult(PayResult result, String productId) {
                if (result.isSuccess()) {
                    hide();
                }
            }

            @Override
            public void onBuy() {
                // no need to implementation
            }
        });
        // Set only after setup returns, so only an activity resume from then on can cancel the
        // dialog for a VIP user.
        resumeFlag[0] = true;
    }

    /**
     * Setting the source before cancelling makes the dismissal report "close".
     */
    protected void close() {
        source = "close";
        dialog.cancel();
    }

    protected Activity getActivityContext() {
        return (Activity) getContext();
    }

    /** A purchase started from the help dialog: a success closes the dialog. */
    void handlePayResult(PayResult result, String productId) {
        // A null result or a failure leaves the dialog open.
        if (result != null && result.isSuccess()) {
            hide();
        }
    }

    public void hide() {
        // Dismisses only a showing dialog, and any exception from dismiss is swallowed, so calling
        // hide twice is harmless.
        if (dialog.isShowing()) {
            try {
                dialog.dismiss();
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    public void handleBack(boolean fromClick) {
        if (!tryShowPromo()) {
            close();
        }
    }

    protected void setClauseVisibility(TextView textView) {
        // 0 is View.VISIBLE; the movement method lets long clause text scroll inside the TextView.
        textView.setVisibility(0);
        textView.setMovementMethod(ScrollingMovementMethod.getInstance());
    }

    @Override // com.taltalia.myeditor.module.iap.business.home.HomeHelpDialog.DialogHelpView
    public void setOnDismissListener(DialogInterface.OnDismissListener onDismissListener) {
        this.dismissListener = onDismissListener;
    }

    @Override // com.taltalia.myeditor.module.iap.business.home.HomeHelpDialog.DialogHelpView
    public void show() {
        // With auto-play disabled, a stored preference limits the dialog to one showing: a later
        // call cancels it instead of showing it.
        if (FeatureConfig.isAutoPlayDisabled()) {
            if (IapPreferences.getInstance().getBoolean("home_dialog_shown", false)) {
                dialog.cancel();
                return;
            }
            IapPreferences.getInstance().setBoolean("home_dialog_shown", true);
        }
        // Skips a dialog that is already showing. A BadTokenException, thrown when the window
        // token is no longer valid, is logged instead of crashing.
        if (!this.dialog.isShowing()) {
            try {
                this.dialog.showAndRegister();
                HashMap<String, String> hashMap = new HashMap<>();
                // The media source is "null" for the default organic state and "non-organic" or
                // "organic" otherwise.
                String str = "null";
                if (!AppServiceProxy.isDefaultOrganic()) {
                    str = AppServiceProxy.isNonOrganic() ? "non-organic" : "organic";
                }
                hashMap.put("media_source", str);
                hashMap.put("media_source_name", AppServiceProxy.getCurMediaSource());
                hashMap.put("from", ConfigStore.getString("iap_vip_page_from"));
                IapManager2.getInstance().trackEvent("IAP_Tips_Show", hashMap);
                Log.e("IAP_Tips_Show", "reported reported reported reported reported " );
            } catch (WindowManager.BadTokenException e) {
                IapManager2.getInstance().logException(e);
            }
        }
    }
}
