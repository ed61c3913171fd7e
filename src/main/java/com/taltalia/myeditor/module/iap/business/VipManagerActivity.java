/*
 * Shows the membership management screen: whether the user holds an auto-renewing subscription,
 * and whether a notice channel (message or e-mail) is bound. onCreate looks up the views and wires
 * clicks, then fires two independent Rx requests whose main-thread callbacks fill the subscription
 * row and the notice row and store their results in fields. Tapping a row opens either a
 * cancel-subscription dialog or the notice binding dialog, and their results come back through
 * onActivityResult, which updates the same fields and views and sends statistics events. Back
 * navigation closes every screen above the nearest editor activity on the shared activity stack.
 */
package com.taltalia.myeditor.module.iap.business;

import androidx.fragment.app.FragmentActivity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.mobile.platform.iap.IapClient;
import com.taltalia.mobile.platform.iap.model.VipNoticeGetReq;
import com.taltalia.mobile.platform.iap.model.VipNoticeGetResp;
import com.taltalia.mobile.platform.iap.model.VipNoticeSetReq;
import com.taltalia.mobile.platform.iap.model.VipNoticeSetResp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.home.purchase.PurchaseNotice;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.vip.dialog.BindVipNoticeActivityDialog;
import com.taltalia.myeditor.module.iap.business.vip.dialog.CancelSubscribeDialog;
import com.taltalia.myeditor.router.AdRouter;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.xyui.RoundedTextView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;

import java.lang.ref.WeakReference;
import java.util.List;

/**
 * 管理会员Activity
 */

public class VipManagerActivity extends FragmentActivity implements View.OnClickListener {

    private ImageView btnBack;
    private View subscribeStatusLayout;
    private View dividerView;
    private View noticeLayout;
    private TextView subscribeStatusText;
    private TextView noticeText;
    private RoundedTextView toastView;
    // 是否订阅
    private boolean subscribed = false;
    // 消息通知还是邮件通知，消息通知=1；邮件通知=2
    private int noticeType;
    // 手机号码或者邮件账号
    private String noticeAccount;
    // 是否设置了消息通知
    private boolean noticeSet = false;
    /**
     * Becomes true once queryVipNotice finishes, on success or error. Until then, onClick ignores
     * taps on the notice row, so the dialog never opens before the stored notice state is known.
     */
    private boolean noticeQueried = false;

    // 从开通后过来的
    private boolean fromBuyNotice;

    // 是否上报过订阅或取消订阅状态
    private boolean statusReported;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.iap_vip_act_vip_manage);
        if (getIntent() != null) {
            // When this is set, the notice dialog opens by itself once the notice query completes,
            // and setVipNotice reports the source as purchased.
            fromBuyNotice = getIntent().getBooleanExtra("vip_notice_is_from_buy", false);
        }

        initViews();
        bindClickListeners();
        // Both requests are asynchronous and independent, so their callbacks may arrive in either
        // order; each one touches only its own row and fields.
        checkSubscribeStatus();
        queryVipNotice();
    }

    public void queryVipNotice() {
        VipNoticeGetReq vipNoticeGetReq = new VipNoticeGetReq();
        vipNoticeGetReq.token = UserServiceProxy.getUserToken();
        IapClient.queryVipNotice2(vipNoticeGetReq).map(new Function<VipNoticeGetResp, PurchaseNotice>() {
            @Override
            public PurchaseNotice apply(VipNoticeGetResp vipNoticeGetResp)
                    throws Exception {
                PurchaseNotice bean;
                // map runs before observeOn, so this conversion happens on the thread the request
                // emits on. A response without data becomes a default PurchaseNotice, which then
                // goes through the same state check below.
                if (vipNoticeGetResp.data != null) {
                    bean = new PurchaseNotice(vipNoticeGetResp.data.userId, vipNoticeGetResp.data.state,
                            vipNoticeGetResp.data.noticeType, vipNoticeGetResp.data.noticeAccount,
                            vipNoticeGetResp.data.productId);
                } else {
                    Log.e("maqing", "queryVipNotice vipNoticeGetResp null");
                    bean = new PurchaseNotice();
                }
                return bean;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<PurchaseNotice>() {
            @Override
            public void onSuccess(PurchaseNotice bean) {
                Log.e("maqing", "queryVipNotice vipNoticeGetResp onSuccess, bean.userId:" + bean.userId
                        + " ; noticeAccount:" + bean.noticeAccount
                        + " ; productId:" + bean.productId
                        + " ; noticeType:" + bean.noticeType
                        + " ; state:" + bean.state);
                // State 1 means a notice channel is stored; only then are the type and account
                // kept, for passing to the binding dialog.
                if (bean.state == 1) {
                    noticeSet = true;
                    noticeAccount = bean.noticeAccount;
                    noticeType = bean.noticeType;
                    noticeText.setText(getString(R.string.xiaoying_str_vip_set_notice_way_yes));
                } else {
                    noticeSet = false;
                    noticeText.setText(getString(R.string.xiaoying_str_vip_set_notice_way_no));
                }
                if (fromBuyNotice) {
                    openNoticeDialog();
                }
                noticeQueried = true;
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("maqing", "queryVipNotice onError e:" + throwable.toString());
                // On error the dialog still opens for post-purchase entry, but without the stored
                // type and account, since noticeSet is not set to true here.
                if (fromBuyNotice) {
                    openNoticeDialog();
                }
                noticeQueried = true;
            }
        });

    }

    private void checkSubscribeStatus() {
        // Outside China the check is skipped: subscribed stays false, and the divider and notice
        // row keep whatever visibility the layout gives them.
        if (!IapManager2.getInstance().isInChina()) {
            return;
        }
        IapManager3.getInstance().checkSignStatus().observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean isSign) {
                // This value drives showSubscribeDialog: only a true value lets the cancel dialog
                // open.
                subscribed = isSign;
                if (isSign) {
                    // 已订阅
                    dividerView.setVisibility(View.VISIBLE);
                    noticeLayout.setVisibility(View.VISIBLE);
                    subscribeStatusText.setText(getString(R.string.xiaoying_str_vip_subscribe_yes));
                } else {
                    // 未订阅
                    dividerView.setVisibility(View.GONE);
                    noticeLayout.setVisibility(View.GONE);
                    subscribeStatusText.setText(getString(R.string.xiaoying_str_vip_subscribe_no));
                }
                // 上报订阅状态
                if (!statusReported) {
                    // The flag limits the status event to at most one per activity instance.
                    statusReported = true;
                    IapStatistics.reportSubscribeStatus(subscribed ? "subscribed" : "unsubscribe");
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed check hides the notice row but leaves subscribed false and the status
                // text unchanged.
                dividerView.setVisibility(View.GONE);
                noticeLayout.setVisibility(View.GONE);
            }
        });
    }

    private void initViews() {
        btnBack = (ImageView) findViewById(R.id.btn_back);
        subscribeStatusLayout = findViewById(R.id.rl_subscribe_status);
        dividerView = findViewById(R.id.view_divider);
        noticeLayout = findViewById(R.id.rl_vip_change_notice);
        subscribeStatusText = (TextView) findViewById(R.id.tv_subscribe_status);
        noticeText = (TextView) findViewById(R.id.tv_vip_change_notice);
        toastView = (RoundedTextView) findViewById(R.id.rtToast);
    }

    private void bindClickListeners() {
        btnBack.setOnClickListener(this);
        subscribeStatusLayout.setOnClickListener(this);
        noticeLayout.setOnClickListener(this);
    }

    private void backToEditor() {

        // Searches from the top of the stack for the nearest activity whose component name
        // contains EditorActivity. For example, a stack of [Home, EditorActivity, Purchase,
        // VipManager] gives position 1, and the second loop finishes indices 3 and then 2, newest
        // first. With no editor on the stack, only this screen is finished.
        List<WeakReference<Activity>> weakReferencesActivityLinkedList = IapManager2.getInstance().getActivityStack();

        int position = -1;
        boolean hasEditorActivity = false;
        for (int i = weakReferencesActivityLinkedList.size() - 1; i >= 0; i--) {
            WeakReference<Activity> weakReference = weakReferencesActivityLinkedList.get(i);
            Activity activity = weakReference.get();
            if (activity.getComponentName().toString().contains("EditorActivity")) {
                hasEditorActivity = true;
                position = i;
                break;
            }
        }

        if (hasEditorActivity) {
            for (int i = weakReferencesActivityLinkedList.size() - 1; i > position; i--) {
                WeakReference<Activity> weakReference = weakReferencesActivityLinkedList.get(i);
                Activity activity = weakReference.get();
                activity.finish();
            }
        } else {
            finish();
        }
    }

    private void openNoticeDialog() {
        Intent intent = new Intent();
        intent.setClass(this, BindVipNoticeActivityDialog.class);
        // The current type and account are passed only when a notice is already set. The dialog's
        // choice returns under request code 200.
        if (noticeSet) {
            intent.putExtra("noticeType", noticeType);
            intent.putExtra("noticeAccount", noticeAccount);
        }
        startActivityForResult(intent, 200);
    }

    private void showSubscribeDialog() {
        // Without an active subscription only a toast is shown. Choosing cancel in the dialog
        // opens the cancel screen under request code 100.
        if (!subscribed) {
            ToastUtils.show(IapManager2.getInstance().getContext(), getString(R.string.xiaoying_str_vip_no_subscribe_vip), 0);
        } else {
            CancelSubscribeDialog dialog = new CancelSubscribeDialog(this);
            dialog.setGotItText(getString(R.string.xiaoying_str_com_msg_got_it))
                    .setDescription(getString(R.string.xiaoying_str_vip_subscribe_description, "星剪自动续费会员", getSubscribeAccount()))
                    .setListener(new CancelSubscribeDialog.CancelSubscribeListener() {
                        @Override
                        public void onGotItClick() {
                        }

                        @Override
                        public void onCancelClick() {
                            AdRouter.launchVipCancel(VipManagerActivity.this, 100);
                        }
                    }).show();
        }
    }

    private String getSubscribeAccount() {
        // Returns VipStatus.getValidDate() only while the valid state counts as active; otherwise
        // the description gets an empty string.
        if (VipStatus.isActiveState(VipStatus.getValidState())) {
            return VipStatus.getValidDate();
        }
        return "";
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && data != null) {
            if (requestCode == 100) {
                // The cancel screen reports which button was pressed. secondBtnClick confirms the
                // cancellation, and firstBtnClick opens the recharge page under request code 101,
                // which this method does not handle.
                String cancelFlag = data.getStringExtra("VIP_SUBSCRIBE_CANCEL_CONFIRM_CLICK");
                if ("secondBtnClick".equals(cancelFlag)) {
                    // The user id is fetched to attach it to the cancel event. The row switches to
                    // unsubscribed only after the id arrives, and the inline toast is hidden again
                    // after 1000 ms. If the lookup fails, nothing changes on screen.
                    IapManager3.getInstance().getUserIdRx().subscribe(new DisposableSingleObserver<String>() {
                        @Override
                        public void onSuccess(String userId) {
                            IapStatistics.reportSubscribeCancel(userId);
                            subscribed = false;
                            dividerView.setVisibility(View.GONE);
                            noticeLayout.setVisibility(View.GONE);
                            subscribeStatusText.setText(getString(R.string.xiaoying_str_vip_subscribe_no));
                            toastView.setVisibility(View.VISIBLE);
                            toastView.setText(getString(R.string.xiaoying_str_vip_cancel_subscribe_vip_success));
                            toastView.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    toastView.setVisibility(View.GONE);
                                }
                            }, 1000);
                        }

                        @Override
                        public void onError(Throwable throwable) {

                        }
                    });
                } else if ("firstBtnClick".equals(cancelFlag)) {
                    IapManager2.getInstance().showRechargePage(this, 101);
                }
            } else if (requestCode == 200) {
                String account = data.getStringExtra("noticeAccount");
                // A missing noticeType extra reads as 0, which means no channel was chosen, and
                // then no request is sent.
                int type = data.getIntExtra("noticeType", 0);
                if (type != 0) {
                    setVipNotice(type, account);
                }
            }
        }
    }

    public void setVipNotice(final int type, final String account) {
        VipNoticeSetReq vipNoticeSetReq = new VipNoticeSetReq();
        vipNoticeSetReq.token = UserServiceProxy.getUserToken();
        vipNoticeSetReq.noticeType = type;
        vipNoticeSetReq.noticeAccount = account;
        IapClient.setVipNotice2(vipNoticeSetReq).map(new Function<VipNoticeSetResp, Boolean>() {
            @Override
            public Boolean apply(VipNoticeSetResp vipNoticeSetResp) throws Exception {
                // A response whose data is null is mapped to true and handled as success below;
                // non-null data is handled as failure.
                return vipNoticeSetResp.data == null;
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new DisposableSingleObserver<Boolean>() {
            @Override
            public void onSuccess(Boolean b) {
                if (b) {
                    Log.e("maqing", "setVipNotice onSuccess");
                    toastView.setVisibility(View.VISIBLE);
                    toastView.setText(getString(R.string.viva_str_restart_setting_successfully));
                    toastView.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastView.setVisibility(View.GONE);
                        }
                    }, 1000);
                    // The event is sent before noticeSet is updated, so its last argument says add
                    // for a first binding and modify when one already existed. Type 1 is reported
                    // as message and type 2 as e-mail.
                    IapStatistics.reportNoticeSet(type == 1 ? "message" : type == 2 ? "e-mail" : "",
                            fromBuyNotice ? "purchased" : "member management",
                            noticeSet ? "modify" : "add");
                    noticeType = type;
                    noticeAccount = account;

                    noticeSet = true;
                    noticeText.setText(getString(R.string.xiaoying_str_vip_set_notice_way_yes));
                } else {
                    Log.e("maqing", "setVipNotice onSuccess fail");
                    noticeText.setText(getString(R.string.xiaoying_str_vip_set_notice_way_no));
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // A request error changes neither the fields nor the views.
                Log.e("maqing", "setVipNotice onError e:" + throwable.toString());
            }
        });
    }

    @Override
    public void onBackPressed() {
        // The system back key goes through the same stack unwinding as the on-screen back button,
        // rather than just finishing this activity.
        backToEditor();
    }

    @Override
    public void onClick(View v) {
        String reportId;
        // Only the two row taps send a manage-click event; the back button and unrecognized views
        // return before it.
        if (v.equals(btnBack)) {
            backToEditor();
            return;
        } else if (v.equals(subscribeStatusLayout)) {
            showSubscribeDialog();
            reportId = "subscribe status";
        } else if (v.equals(noticeLayout)) {
            if (!noticeQueried) { // 如果未查询到状态以前点击，不做任何响应
                return;
            }
            openNoticeDialog();
            reportId = "receive notification";
        } else {
            return;
        }
        IapStatistics.reportManageClick(reportId);
    }

}
