/*
 * Builds and refreshes a VIP entry banner whose texts and click target depend on region and
 * membership. createView registers for exchange results and loads the goods list while the shared
 * item count is still unknown. It then reuses or inflates the banner view and calls refresh.
 * refresh fetches a preferred goods id, keeps it as the remote description, and binds the China
 * non-VIP, China VIP or overseas layout. Each binding attaches a listener that runs openVipPage
 * and then the caller's callback. The static fields are shared by all instances, so a count or
 * description set by one banner feeds the others.
 */
package com.taltalia.myeditor.module.iap.business;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.module.iap.GoodsSelector;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.exchange.ExchangeResult;
import com.taltalia.myeditor.module.iap.business.exchange.ExchangeService;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.utils.CoinProvider;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.List;

public class VipBannerEntry {

    /**
     * -1 means no goods list has loaded yet; a successful load stores the list size, or 8 for a
     * null or empty list.
     */
    private static int vipItemCount = -1;
    private static String vipDescText = "";
    /**
     * Holds the id delivered to each refresh's selection callback. A non-empty value replaces the
     * default description in every binding except the China ones for a permanent VIP.
     */
    private static String remoteDesc = "";
    private static Runnable runnable;
    private View entryView;
    /**
     * Kept so the next createView can unregister it before registering a new one.
     */
    private ExchangeService.ExchangeCallback exchangeCallback;

    /**
     * 处理入口点击：执行跳转并通知回调。
     *
     * @param activity 当前页面
     * @param callback 回调
     * @param view     点击的 view
     */
    void onEntryClick(final Activity activity, final ClickCallback callback, final View view) {
        // openVipPage returns without navigating when activity is null, yet the callback below
        // still runs.
        openVipPage(activity);
        // 通知调用方
        if (null != callback) {
            callback.onClick();
        }
    }

    /**
     * 绑定海外版入口显示的内容
     *
     * @param activity 当前页面
     * @param callback 回调
     */
    private void bindOverseasView(final Activity activity, final ClickCallback callback) {
        TextView becomeTitleTv = entryView.findViewById(R.id.tv_become_title);
        TextView vipFlag = entryView.findViewById(R.id.tv_to_be_vip_desc);
        TextView renewTv = entryView.findViewById(R.id.iv_iap_vip_studio_renew);
        View vipNonVipEntry = entryView.findViewById(R.id.ll_to_be_vip);
        // Clicks go to onNonVipClick, which opens the VIP page and then runs the callback.
        vipNonVipEntry.setOnClickListener(new NonVipClickListener(this, activity, callback));

        boolean isVip = IapServiceHolder.getAssetsService().isVip();
        becomeTitleTv.setText(isVip ? R.string.xiaoying_str_template_center_home_vip_title : R.string.xiaoying_str_vip_free_use);
        int toCheckBtnTitle;
        // Button label: a VIP who is permanent or owns the platinum yearly product sees view
        // privileges, any other VIP sees upgrade, and a non-VIP sees free trial.
        if (isVip && (isPermanentVip() || isPlatinumYearly())) {
            toCheckBtnTitle = R.string.xiaoying_str_vip_view_privileges;
        } else if (isVip) {
            toCheckBtnTitle = R.string.xiaoying_str_com_upgrade_btn;
        } else {
            toCheckBtnTitle = R.string.xiaoying_str_vip_home_free_trial;
        }
        renewTv.setText(toCheckBtnTitle);

        String vipTip;
        // A non-empty remote description always wins. Otherwise the text follows membership: for
        // example, a VIP who is not permanent gets the in-use string.
        if (TextUtils.isEmpty(remoteDesc)) {
            if (!isVip) {
                vipFlag.setText(R.string.xiaoying_str_vip_new_user_free_use);
            } else {
                // 永久 VIP
                if (isPermanentVip()) {
                    vipFlag.setText(R.string.xiaoying_str_vip_all_life_use);
                } else {
                    vipTip = activity.getString(R.string.xiaoying_str_vip_in_use);
                    vipFlag.setText(vipTip);
                }
            }
        } else {
            vipFlag.setText(remoteDesc);
        }
    }

    /**
     * 处理入口点击：执行跳转并通知回调。
     *
     * @param activity 当前页面
     * @param callback 回调
     * @param view     点击的 view
     */
    final void onOverseasClick(final Activity activity, final ClickCallback callback, final View view) {
        openVipPage(activity);

        // 通知调用方
        if (null != callback) {
            callback.onClick();
        }
    }

    /**
     * 执行入口的 TODO 跳转。
     *
     * @param activity 当前页面
     */
    private void openVipPage(final Activity activity) {
        // With a null activity nothing is tracked, executed or run.
        if (activity == null) {
            return;
        }
        TODOParamModel todoParamModel = IapManager2.getInstance().getTodoParam();
        if (todoParamModel != null && todoParamModel.mTODOCode == 16007) {
            IapTracker.recordEntryClick(vipDescText);

            String json;

            json = CoinProvider.putJsonParam(todoParamModel.mJsonParam, "accurateFrom", "Menu");

            todoParamModel.mJsonParam = json;
        }
        // Runs for any non-null activity, passing whatever getTodoParam returned, even null.
        IapManager2.getInstance().executeTodo(activity, todoParamModel);
        if (runnable != null) {
            runnable.run();
        }
    }

    /**
     * 绑定尚未开通 VIP 时显示的内容
     *
     * @param activity 当前页面
     * @param callback 回调
     */
    private void bindNonVipView(final Activity activity, final ClickCallback callback) {
        TextView becomeTitleTv = entryView.findViewById(R.id.tv_become_title);
        TextView descTv = entryView.findViewById(R.id.tv_to_be_vip_desc);
        TextView renewTv = entryView.findViewById(R.id.iv_iap_vip_studio_renew);

        View vipNonVipEntry = entryView.findViewById(R.id.ll_to_be_vip);
        // Clicks go to onOverseasClick, which opens the VIP page and then runs the callback.
        vipNonVipEntry.setOnClickListener(new OverseasClickListener(this, activity, callback));

        int itemCount;
        String vipTip;
        // A permanent VIP gets the permanent text, and vipDescText is left unchanged. Otherwise
        // the remote description is used, or else the enjoy-rights string with the item count:
        // vipItemCount 12 gives 12, while -1 (not loaded) gives 8.
        if (isPermanentVip()) {
            vipTip = activity.getString(R.string.xiaoying_str_iap_permanent_available);
        } else {
            vipTip = getRemoteDesc();
            itemCount = vipItemCount > 0 ? vipItemCount : 8;

            if (TextUtils.isEmpty(vipTip)) {
                vipTip = descTv.getContext().getString(R.string.xiaoying_str_vip_enjoy_rights, String.valueOf(itemCount));
            }
            vipDescText = vipTip;
        }
        descTv.setText(vipTip);
    }

    /**
     * 处理入口点击：执行跳转并通知回调。
     *
     * @param activity 当前页面
     * @param callback 回调
     * @param view     点击的 view
     */
    final void onNonVipClick(final Activity activity, final ClickCallback callback, final View view) {
        openVipPage(activity);

        // 通知调用方
        if (null != callback) {
            callback.onClick();
        }
    }

    private String getRemoteDesc() {
        String desc = remoteDesc;
        return desc;
    }

    /**
     * 判断是否是永久VIP。
     */
    private boolean isPermanentVip() {
        return IapServiceHolder.getAssetsService().isPermanent();
    }

    /**
     * 判断是否是铂金年度会员。
     */
    private boolean isPlatinumYearly() {
        return IapServiceHolder.getAssetsService().isPurchased(IapProductType.PLATINUM_YEARLY.getId());
    }

    /**
     * 绑定 VIP 显示的内容
     *
     * @param activity 当前页面
     * @param callback 回调
     */
    private void bindVipView(final Activity activity, final ClickCallback callback) {
        TextView becomeTitleTv = entryView.findViewById(R.id.tv_become_title);
        TextView descTv = entryView.findViewById(R.id.tv_to_be_vip_desc);
        TextView renewTv = entryView.findViewById(R.id.iv_iap_vip_studio_renew);

        View vipNonVipEntry = entryView.findViewById(R.id.ll_to_be_vip);
        // ActivityItemClickListener is attached before the context check, so the click target is
        // set even when the text is not.
        vipNonVipEntry.setOnClickListener(new ActivityItemClickListener(this, activity, callback));
        Context context = IapManager2.getInstance().getContext();
        // Without the manager's context, the description keeps its previous text.
        if (context == null) {
            return;
        }
        String vipTip = null;
        if (isPermanentVip()) {
            vipTip = context.getString(R.string.xiaoying_str_iap_permanent_available);
        } else {
            vipTip = getRemoteDesc();
            if (TextUtils.isEmpty(vipTip)) {
                // Remaining days pick the text: 3 gives the expiration string with 3, 0 gives the
                // outdate-soon string, and 30 gives the valid-until string from
                // VipStatus.getValidDate. getRemainingDays returns 0 whenever no purchase is
                // active, so such users also see outdate soon.
                int remainingDays = VipStatus.getRemainingDays();
                if (remainingDays <= 5) {
                    if (remainingDays > 0) {
                        vipTip = context.getString(R.string.xiaoying_str_vip_expiration_date, String.valueOf(VipStatus.getRemainingDays()));
                    } else {
                        vipTip = context.getString(R.string.xiaoying_str_vip_be_outdate_soon);
                    }
                    vipDescText = vipTip;
                } else {
                    if (TextUtils.isEmpty(vipTip)) {
                        vipTip = context.getString(R.string.iap_vip_privilege_valid_date, VipStatus.getValidDate());
                    }
                    vipDescText = vipTip;
                }
            } else {
                vipDescText = vipTip;
            }

        }
        descTv.setText(vipTip);
    }

    public View createView(final Activity activity, ViewGroup vg, final ClickCallback callback) {
        // Drops the callback from any earlier createView on this instance, then registers a fresh
        // one bound to this call's activity and callback.
        ExchangeService.getInstance().unregisterCallback(exchangeCallback);
        ExchangeService.getInstance().registerCallback(exchangeCallback = new ExchangeService.ExchangeCallback() {
            @Override
            public void onExchanged(final ExchangeResult exchangeResult) {
                // The result is delivered through the main-thread scheduler before refreshing;
                // errors are ignored.
                io.reactivex.Single.just(exchangeResult)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                            public void handleResult(ExchangeResult result) {
                                refresh(activity, callback);
                            }

                            @Override
                            public void onSuccess(Object result) {
                                handleResult((ExchangeResult) result);
                            }

                            @Override
                            public void onError(Throwable throwable) {

                            }
                        });
            }
        });
        // Requested on every createView until a load succeeds, because onError leaves the count at
        // -1. Success stores the size (or 8) and rebinds with this call's activity and callback.
        if (vipItemCount < 0) {
            IapManager2.getInstance()
                    .loadGoodsList(new ResultCallback<List<TodoCard>>() {
                        @Override
                        public void onError(String message) {
                            super.onError(message);
                        }

                        @Override
                        public void onSuccess(List<TodoCard> data) {

                            vipItemCount = (data == null || data.isEmpty()) ? 8 : data.size();
                            refresh(activity, callback);
                        }
                    });
        }

        // An attached banner is detached so the caller can add it again. A held but detached view
        // is replaced when vg is non-null, and null is returned when vg is null. Inflation does
        // not attach the new view, so the caller must add it.
        if (entryView != null && entryView.getParent() != null) {
            ((ViewGroup) entryView.getParent()).removeView(entryView);
        } else {
            if (vg == null) {
                return null;
            }
            entryView = LayoutInflater.from(vg.getContext()).inflate(R.layout.iap_vip_include_user_center_enter_new,
                    vg, false);
        }
        // The view is bound before it is returned; exchange results and a late goods list rebind
        // it afterwards.
        refresh(activity, callback);
        return entryView;
    }

    public void refresh(final Activity activity, final ClickCallback callback) {
        // Nothing is bound until createView has produced a view and an activity is given.
        if (entryView == null) {
            return;
        }
        if (activity == null) {
            return;
        }
        GoodsSelector.loadPreferredGoodsId(new GoodsSelector.SelectionCallback() {
            @Override
            public void onGoodsIdSelected(String goodsId) {
                // The selected id becomes the shared remote description that every bind method
                // reads.
                remoteDesc = goodsId;
                if (IapManager2.getInstance().isInChina()) {
                    // 尚未开通 VIP 权益
                    if (!IapServiceHolder.getAssetsService().isVip()) {
                        bindNonVipView(activity, callback);
                    } else {
                        bindVipView(activity, callback);
                    }
                } else {
                    // 海外版都只显示一个样式。
                    bindOverseasView(activity, callback);
                }
            }
        });
    }

    /**
     * 入口点击回调。
     */
    public interface ClickCallback {
        /**
         * 入口被点击并执行跳转后触发。
         */
        void onClick();
    }

}
