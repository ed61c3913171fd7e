/*
 * Checks whether a VIP sign-up has taken effect. Each resume queues delays of 0, 2 and 3 seconds.
 * The first purchase-state refresh runs at once, and each later one runs only after a
 * PurchaseEvent that is not a success. A success needs an active VIP state and a purchase valid
 * time later than the one read in onCreate. When the delays run out, the failure view shows retry
 * and help. scheduleNextQuery, onPurchaseUpdate and the click handler share pendingQueryDelays and
 * signQueryDisposable. On destroy it reports the outcome, queries the server sign status and may
 * open the VIP page or VIP management.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.UnderlineSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.module.config.AppConfig;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.billing.event.PurchaseEvent;
import com.taltalia.myeditor.module.iap.business.config.ConfigStore;
import com.taltalia.myeditor.module.iap.business.coupon.CouponManager;
import com.taltalia.myeditor.module.iap.business.product.Purchase;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.business.vip.dialog.ActivityResultFragment;
import com.taltalia.myeditor.module.iap.utils.animation.JumpTextAnimator;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.user.UserRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusParam;
import com.taltalia.plugin.net.vivavideo.common.model.SignStatusResult;

import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.EventBus;

/**
 * 会员签约后查询有效性页面
 */
public class VipSignQueryActivity extends AppCompatActivity {

    /**
     * Handle of the scheduled refresh; dispose() cancels it before another is scheduled, so at
     * most one refresh is pending.
     */
    private io.reactivex.disposables.Disposable signQueryDisposable;
    /**
     * Built again each time the processing state is shown; it animates the three trailing dots of
     * resultText and is cancelled on success, on failure and in onDestroy.
     */
    private JumpTextAnimator processingAnimation;
    private ImageView resultIcon;
    private TextView resultText;
    private TextView helpText;
    /**
     * 待执行的查询延迟（秒）
     */
    private Queue<Long> pendingQueryDelays;
    private View backButton;
    private View finishButton;
    private View queryAgainButton;
    private TextView receiveVipChangeText;
    private View returnEditButton;
    /**
     * Reported with goodsId in onDestroy; only updateState's success and failure branches change
     * it.
     */
    private boolean querySucceeded = false;
    /**
     * Purchase valid time read in onCreate, or -1 without a VIP purchase; an event counts as
     * success only when the valid time has grown past this.
     */
    private long initialCoinTime = -1;
    private String goodsId;
    /**
     * Set by the VIP-change link; onDestroy then opens VIP management once the sign-status query
     * answers, on success or on error.
     */
    private boolean openVipManageOnExit;
    /**
     * One listener for all five buttons, dispatching on which view was tapped.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.equals(backButton) || v.equals(finishButton)) {
                finish();
            } else if (v.equals(queryAgainButton)) {
                // Retry refills the queue with all three delays so the whole cycle runs again.
                resetQueryQueue();
                scheduleNextQuery();
            } else if (v.equals(returnEditButton)) {
                // Sets result code 3438 before closing, for a caller that started this screen for
                // a result.
                setResult(3438);
                finish();
            } else if (v.equals(receiveVipChangeText)) {
                // Only sets the flag; the navigation itself happens in onDestroy after the
                // sign-status query.
                openVipManageOnExit = true;
                finish();
            }
        }
    };

    {
        // Instance initializer fills the queue before onCreate, so pendingQueryDelays is never
        // null when a click or event arrives.
        resetQueryQueue();
    }

    /**
     * goodsId travels as an intent extra; onCreate reads it and onDestroy uses it for reporting
     * and the sign-status query.
     */
    public static void start(Context context, String goodsId) {
        Intent intent = new Intent(context, VipSignQueryActivity.class);
        intent.putExtra("goodsId", goodsId);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        if (!redirectToDomesticDialog(context, intent)) {
            context.startActivity(intent);
        }
    }

    /**
     * Applies when the config value stored under "Iap_Domestic_From_Edit" equals that same string
     * and the caller is a VipMembershipActivity; it launches through ActivityResultFragment and
     * returns true so start() does not launch a second time.
     */
    private static boolean redirectToDomesticDialog(Context context, Intent intent) {
        if ("Iap_Domestic_From_Edit".equals(ConfigStore.getValue("Iap_Domestic_From_Edit"))
                && context instanceof VipMembershipActivity) {
            ActivityResultFragment.startForResult((FragmentActivity) context, intent);
            return true;
        }
        return false;
    }

    private void initUI() {

        backButton = findViewById(com.taltalia.myeditor.R.id.iv_back);
        finishButton = findViewById(R.id.tv_finish);
        resultIcon = findViewById(R.id.iv_result_icon);
        resultText = findViewById(R.id.tv_result_txt);
        queryAgainButton = findViewById(R.id.tv_query_again);
        helpText = findViewById(R.id.tv_query_help);
        returnEditButton = findViewById(R.id.tv_return_edit);
        receiveVipChangeText = findViewById(R.id.tv_receive_vip_change);
        String content = getString(R.string.xiaoying_str_vip_receiver_vip_change_notice);

        SpannableString spannableString = new SpannableString(content);
        // Underlines the whole notice, from index 0 to its length.
        spannableString.setSpan(new UnderlineSpan(), 0, spannableString.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        receiveVipChangeText.setText(spannableString);

        backButton.setOnClickListener(clickListener);
        finishButton.setOnClickListener(clickListener);
        queryAgainButton.setOnClickListener(clickListener);
        returnEditButton.setOnClickListener(clickListener);
        receiveVipChangeText.setOnClickListener(clickListener);
        // The return-to-edit button stays only under the same config check used by
        // redirectToDomesticDialog.
        if (!"Iap_Domestic_From_Edit".equals(ConfigStore.getValue("Iap_Domestic_From_Edit"))) {
            returnEditButton.setVisibility(View.GONE);
        }

        String customerText = getString(R.string.xiaoying_str_iap_vip_query_extra_connect_service);
        String firstPart = getString(R.string.xiaoying_str_iap_vip_query_extra_help);
        // The help prefix followed by the customer-service phrase; only the phrase becomes
        // clickable.
        String text = firstPart + customerText;
        SpannableString spannedString = new SpannableString(text);
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                IapManager2.getInstance().openCustomerService(VipSignQueryActivity.this, -1);
            }
        };

        // The span starts where the prefix ends: a 10-char prefix and a 4-char phrase give a span
        // from 10 to 14.
        spannedString.setSpan(clickableSpan, firstPart.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the ClickableSpan would get no taps.
        helpText.setMovementMethod(LinkMovementMethod.getInstance());
        helpText.setText(spannedString);
    }

    /**
     * Switches between the three QUERY_* states; any other value changes nothing.
     */
    private void updateState(int streamID) {
        switch (streamID) {
            case 0:
                resultIcon.setImageResource(R.drawable.iap_vip_icon_query_processing);
                // Appends three dots. With a 6-char string the text has 9 chars, so the 20-dip
                // size span and the jump animation cover indices 6 to 9.
                String text = getString(R.string.xiaoying_str_iap_vip_query_result_processing) + "...";
                SpannableString spannableString = new SpannableString(text);
                spannableString.setSpan(new AbsoluteSizeSpan(20, true), text.length() - 3,
                        text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                resultText.setText(spannableString);
                helpText.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                queryAgainButton.setVisibility(View.GONE);
                processingAnimation = JumpTextAnimator.builder(resultText)
                        .setStartPos(text.length() - 3)
                        .setEndPos(text.length())
                        .build();
                break;
            case 1:
                // Success and failure both stop the dot animation before changing the result view.
                stopProcessingAnimation();
                resultIcon.setImageResource(R.drawable.iap_vip_icon_query_successful);
                resultText.setText(R.string.xiaoying_str_iap_vip_query_result_successful);
                querySucceeded = true;
                helpText.setVisibility(View.GONE);
                finishButton.setVisibility(View.GONE);
                queryAgainButton.setVisibility(View.GONE);
                // Only a success leads to the phone-binding prompt.
                showPhoneBindPrompt();
                break;
            case 2:
                stopProcessingAnimation();
                resultIcon.setImageResource(R.drawable.iap_vip_icon_query_failed);
                resultText.setText(R.string.xiaoying_str_iap_vip_query_result_failed);
                querySucceeded = false;
                // Failure shows help, finish and retry; retry goes through clickListener to refill
                // the queue.
                helpText.setVisibility(View.VISIBLE);
                finishButton.setVisibility(View.VISIBLE);
                queryAgainButton.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }

    /**
     * Shows the processing state and cancels any pending refresh, then takes the next delay. With
     * an empty queue it returns after showing processing, so callers either refill the queue or
     * check it first.
     */
    private void scheduleNextQuery() {
        updateState(QUERY_PROCESSING);
        dispose();

        if (pendingQueryDelays.isEmpty()) {
            return;
        }

        Long delay = pendingQueryDelays.poll();
        if (delay == null) {
            return;
        }

        Runnable task = new Runnable() {
            @Override
            public void run() {
                // Nothing from the refresh is read here; moving on to the next delay happens only
                // in onPurchaseUpdate.
                IapManager3.getInstance().refreshPurchaseState();
            }
        };
        // Runs the refresh on the main thread after the polled number of seconds: 0 for the first,
        // then 2, then 3.
        signQueryDisposable = io.reactivex.android.schedulers.AndroidSchedulers.mainThread().scheduleDirect(task, delay, TimeUnit.SECONDS);
    }

    private void stopProcessingAnimation() {
        if (processingAnimation != null) {
            processingAnimation.cancelAnimation();
        }
    }

    /**
     * Reuses the queue object if it exists and refills it with 0, 2 and 3, allowing at most three
     * refreshes per cycle.
     */
    private void resetQueryQueue() {
        if (pendingQueryDelays != null) {
            pendingQueryDelays.clear();
        } else {
            pendingQueryDelays = new LinkedList<>();
        }

        pendingQueryDelays.addAll(Arrays.asList(0L, 2L, 3L));
    }

    /**
     * Reached only from a success. It logs an impression, may show the VIP-change link and sets up
     * phone binding from the user's bind status.
     */
    private void showPhoneBindPrompt() {
        View bindPhoneView = findViewById(R.id.tv_phone_bind);
        TextView tipTv = (TextView) findViewById(R.id.tv_tip);
        trackPhoneBindImpression();
        if (AppConfig.isVipChangeEntryEnabled()) {
            receiveVipChangeText.setVisibility(View.VISIBLE);
        }
        bindPhoneView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IapStatistics.reportPhoneBindClick("\u7b7e\u7ea6\u6210\u529f");
                UserRouter.launchPhoneVerifyActivity(VipSignQueryActivity.this, 2, 2, -1L, -1L);
                // Closes this screen once phone verification has been launched.
                onBackPressed();
            }
        });

        // A null observable means no check runs, and the bind view and tip keep their layout
        // state.
        io.reactivex.Observable<Boolean> ob = UserServiceProxy.checkUserBindPhone(false);
        if (ob != null) {
            ob.subscribe(new io.reactivex.Observer<Boolean>() {

                @Override
                public void onSubscribe(io.reactivex.disposables.Disposable d) {

                }

                @Override
                public void onNext(Boolean aBoolean) {
                    // Not bound: shows the bind view and guide tip, and hides return-to-edit
                    // unless the edit-origin config matches.
                    if (!aBoolean) {
                        bindPhoneView.setVisibility(View.VISIBLE);
                        tipTv.setText(R.string.xiaoying_str_phone_bind_guide_alert_tip);
                        if ("Iap_Domestic_From_Edit".equals(ConfigStore.getValue("Iap_Domestic_From_Edit"))) {
                            return;
                        }
                        returnEditButton.setVisibility(View.GONE);
                    } else {
                        tipTv.setText(R.string.xiaoying_str_iap_vip_query_tip);
                        bindPhoneView.setVisibility(View.GONE);
                    }
                }

                // Errors are ignored and leave the view as it is.
                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onComplete() {

                }
            });
        }
    }

    private void trackPhoneBindImpression() {
        HashMap<String, String> eventMap = new HashMap<>(1);
        // Uses the same from label that the bind click passes to IapStatistics.
        eventMap.put("from", "\u7b7e\u7ea6\u6210\u529f");
        IapManager2.getInstance().logEvent("Blind_PhoneNumber_imp", eventMap);
    }

    /**
     * initialCoinTime is read here, before onResume schedules any refresh, so the baseline comes
     * before this check. Registering with EventBus first lets purchase events reach
     * onPurchaseUpdate.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_act_sign_query_layout);
        Intent intent = getIntent();
        if (intent != null) {
            goodsId = intent.getStringExtra("goodsId");
        }
        EventBus.getDefault().register(this);
        initialCoinTime = getCurrentCoinTime();
        initUI();
    }

    /**
     * Valid time in milliseconds of the current VIP purchase, or -1 without one.
     */
    private long getCurrentCoinTime() {
        Purchase purchase = LocalInventory.getInstance().getVipPurchase();
        return purchase != null
                ? purchase.getValidTimeMillis()
                : -1;
    }

    @Override
    protected void onDestroy() {
        // Cancels the pending refresh and the animation, posts a Placeholder event and
        // unregisters. It then reports the outcome and asks the server for the sign status of
        // goodsId, using the country code and user id.
        super.onDestroy();
        dispose();
        stopProcessingAnimation();
        EventBus.getDefault().post(new Placeholder());
        EventBus.getDefault().unregister(this);
        IapTracker.reportSignQueryResult(querySucceeded, goodsId);
        final SignStatusParam param = new SignStatusParam(goodsId, IapManager2.getInstance().getCountryCode());
        String uid = UserServiceProxy.getUserId();
        com.taltalia.plugin.net.vivavideo.common.PayCommonHelper.querySignStatus2(uid, param)
                .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                    public void onSignStatus(SignStatusResult value) {
                        // A failed sign status reaches CouponManager only when the
                        // watermark-hidden config is on.
                        if (!value.isSuccessful() && AppConfig.isWatermarkHidden()) {
                            CouponManager.onSignFailed("11", 2, goodsId);
                        }
                        if (value.isSuccessful()) {
                            // Uses the context from IapManager2 rather than this finishing
                            // activity.
                            VipActivityLauncher.startVipPage(IapManager2.getInstance().getContext(), false, 2, goodsId);
                        }
                        if (openVipManageOnExit) {
                            IapStatistics.reportVipChangeClick("yes");
                            AdRouter.launchVipManage(VipSignQueryActivity.this, true);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On error only the VIP-management request is honoured; no VIP page or
                        // coupon handling.
                        if (openVipManageOnExit) {
                            IapStatistics.reportVipChangeClick("yes");
                            AdRouter.launchVipManage(VipSignQueryActivity.this, true);
                        }
                    }

                    @Override
                    public void onSuccess(Object o) {
                        // The observer is raw, so the result arrives as Object and is cast before
                        // delegating.
                        onSignStatus((SignStatusResult) o);
                    }
                });
    }

    /**
     * Safe to call repeatedly; a null or already disposed handle is skipped.
     */
    private void dispose() {
        if (signQueryDisposable == null) {
            return;
        }
        if (signQueryDisposable.isDisposed()) {
            return;
        }
        signQueryDisposable.dispose();
    }

    /**
     * Arguments for updateState, matching its case labels 0, 1 and 2.
     */
    private static final int QUERY_PROCESSING = 0;
    private static final int QUERY_SUCCESS = 1;
    private static final int QUERY_FAILED = 2;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogUtils.e("onNewIntent", "-----onNewIntent");
    }

    /**
     * Delivered on the main thread. Example for code 1: a baseline of -1 and an active state with
     * a valid time of 1000 give success; an unchanged valid time with delays left schedules the
     * next refresh; with no delays left it fails.
     */
    @org.greenrobot.eventbus.Subscribe(threadMode = ThreadMode.MAIN)
    public void onPurchaseUpdate(PurchaseEvent purchaseEvent) {
        int responseCode = purchaseEvent.getResponseCode();
        switch (responseCode) {
            case 1:
                final long newCoinTime = getCurrentCoinTime();
                if (VipStatus.isActiveState(VipStatus.getValidState()) &&
                        newCoinTime > initialCoinTime) {
                    updateState(QUERY_SUCCESS);
                } else if (!pendingQueryDelays.isEmpty()) {
                    scheduleNextQuery();
                } else {
                    updateState(QUERY_FAILED);
                }
                break;
            // Codes 0 and 2 never count as success; they only advance the queue or end in failure.
            case 0:
            case 2:
                if (pendingQueryDelays.isEmpty()) {
                    updateState(QUERY_FAILED);
                } else {
                    scheduleNextQuery();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Each resume restarts the whole cycle, so coming back from phone verification or customer
     * service queries again from delay 0.
     */
    @Override
    protected void onResume() {
        super.onResume();
        dispose();
        resetQueryQueue();
        scheduleNextQuery();
    }
}
