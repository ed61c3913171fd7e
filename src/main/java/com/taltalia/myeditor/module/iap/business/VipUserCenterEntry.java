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
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.module.iap.business.report.IapTracker;
import com.taltalia.myeditor.module.iap.utils.CoinProvider;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.yan.rippledrawable.RippleLayout;

import java.util.List;

public class VipUserCenterEntry {

    /**
     * -1 until a goods list load succeeds; then it holds the list size, or 8 for a null or empty
     * list.
     */
    private static int vipItemCount = -1;
    private static String vipDescText = "";
    private static String remoteDesc = "";
    private static Runnable runnable;
    private View entryView;
    /**
     * Guards createView so the exchange callback is registered only once per instance.
     */
    private boolean exchangeCallbackRegistered;

    private void showNonVipView() {
        TextView descTv = entryView.findViewById(R.id.tv_to_be_vip_desc);

        View vipNonVipEntry = entryView.findViewById(R.id.ll_to_be_vip);
        vipNonVipEntry.setVisibility(View.VISIBLE);
        entryView.findViewById(R.id.ll_my_vip_for_long).setVisibility(View.GONE);
        entryView.findViewById(R.id.ll_my_vip_for_short).setVisibility(View.GONE);

        setupRenewButton((ViewGroup) vipNonVipEntry, false);

        // The description comes from getDescText, or else the enjoy-rights string with the item
        // count. A count of -1 or 0 becomes 8, so an unloaded list shows 8.
        String desc = getDescText();
        int itemCount = vipItemCount;
        if (itemCount <= 0) {
            itemCount = 8;
        }

        if (TextUtils.isEmpty(desc)) {
            desc = descTv.getContext().getString(R.string.xiaoying_str_vip_enjoy_rights, String.valueOf(itemCount));
        }
        vipDescText = desc;
        descTv.setText(desc);

    }

    private void showLongTermVipView() {
        entryView.findViewById(R.id.ll_to_be_vip).setVisibility(View.GONE);

        View vipEntry = entryView.findViewById(R.id.ll_my_vip_for_long);
        vipEntry.setVisibility(View.VISIBLE);
        entryView.findViewById(R.id.ll_my_vip_for_short).setVisibility(View.GONE);

        TextView endTimeText = entryView.findViewById(R.id.tv_end_time);


        setupRenewButton((ViewGroup) vipEntry, true);

        // With no manager context, the group and renew button are still set up, but the end-time
        // text keeps its old value.
        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return;
        }
        // Falls back to the valid-until string built from VipStatus.getValidDate, which is empty
        // when there is no current purchase.
        String descFromRemote = getDescText();
        if (TextUtils.isEmpty(descFromRemote)) {
            descFromRemote = context.getString(R.string.iap_vip_privilege_valid_date, VipStatus.getValidDate());
        }
        vipDescText = descFromRemote;
        endTimeText.setText(descFromRemote);
    }

    private void showShortTermVipView() {
        entryView.findViewById(R.id.ll_to_be_vip).setVisibility(View.GONE);
        entryView.findViewById(R.id.ll_my_vip_for_long).setVisibility(View.GONE);

        View vipEntry = entryView.findViewById(R.id.ll_my_vip_for_short);
        vipEntry.setVisibility(View.VISIBLE);

        setupRenewButton((ViewGroup) vipEntry, true);

        TextView availableDaysText = entryView.findViewById(R.id.tv_available_days);

        Context context = IapManager2.getInstance().getContext();
        if (context == null) {
            return;
        }

        String availableDaysDesc = getDescText();
        if (TextUtils.isEmpty(availableDaysDesc)) {
            // Positive remaining days, for example 4, give the expiration string with 4; 0 gives
            // the outdate-soon string.
            if (VipStatus.getRemainingDays() > 0) {
                availableDaysDesc = context.getString(
                        R.string.xiaoying_str_vip_expiration_date,
                        String.valueOf(VipStatus.getRemainingDays())
                );
            } else {
                availableDaysDesc = context.getString(R.string.xiaoying_str_vip_be_outdate_soon);
            }
        }
        vipDescText = availableDaysDesc;

        availableDaysText.setText(availableDaysDesc);
    }

    private String getDescText() {
        // Priority: a non-empty remote description; then the privilege string when
        // getExchangeCount(3) is positive; then the vivacoin string when getExchangeCount(2) is
        // positive. Otherwise null is returned, so callers use their own default.
        if (!TextUtils.isEmpty(remoteDesc)) {
            return remoteDesc;
        }
        String desc = null;
        int privilegeCount = ExchangeService.getInstance().getExchangeCount(3);
        boolean hasExchangedPrivilege = privilegeCount > 0;
        if (hasExchangedPrivilege) {
            desc = IapManager2.getInstance().getContext().getString(R.string.iap_vip_user_center_desc_privilege);
        } else {
            int vivaCoinCount = ExchangeService.getInstance().getExchangeCount(2);
            boolean hasExchangedVivaCoin = vivaCoinCount > 0;
            if (hasExchangedVivaCoin) {
                desc = IapManager2.getInstance().getContext().getString(R.string.iap_vip_user_center_desc_vivacoin);
            }
        }
        return desc;
    }

    private void setupRenewButton(ViewGroup vipEntry, boolean isVip) {
        TextView renew = null;
        // Only apply ripple to first time holder
        Boolean isHolderExisted = (Boolean) vipEntry.getTag(R.id.glide_tag_id);
        // The tag marks a group that is already wrapped. On later calls renew stays null, so the
        // label and listener are set only on a group's first call. This works because each group
        // is always passed the same isVip.
        if ((isHolderExisted != null) && (isHolderExisted)) {

        } else {
            vipEntry.setBackground(RippleLayout.W(vipEntry.getBackground()));
            // The renew button is taken to be the group's last child.
            renew = (TextView) vipEntry.getChildAt(vipEntry.getChildCount() - 1);
            renew.setBackground(RippleLayout.W(renew.getBackground()));
            vipEntry.setTag(R.id.glide_tag_id, true);
        }
        if (renew != null) {
            renew.setText(
                    vipEntry.getContext().getString(isVip ? R.string.xiaoying_str_vip_renew : R.string.xiaoying_str_iap_to_be_vip_right_now)
            );
            renew.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (entryView != null) {
                                entryView.callOnClick();
                            }
                        }
                    }
            );
        }
    }

    /**
     * The first call registers an exchange callback. A view held but detached is replaced by a
     * fresh inflation. Returns null only when no attached view exists and vg is null.
     */
    public View createView(Activity activity, ViewGroup vg) {
        // The callback registered here refreshes whichever entryView this instance holds when a
        // result arrives.
        if (!exchangeCallbackRegistered) {
        exchangeCallbackRegistered = true;
        ExchangeService.getInstance().registerCallback(new ExchangeService.ExchangeCallback() {
            @Override
            public void onExchanged(final ExchangeResult exchangeResult) {
                // The result is delivered through the main-thread scheduler before the views are
                // refreshed; errors are ignored.
                io.reactivex.Single.just(exchangeResult)
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new io.reactivex.observers.DisposableSingleObserver() {
                            public void handleResult(ExchangeResult result) {
                                refresh();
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
        }
        // Requested on each createView until a load succeeds, because onError leaves the count at
        // -1.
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
                            refresh();
                        }
                    });
        }

        // Removing an attached entry from its parent lets the caller add it to a new container.
        // Inflation does not attach the view, so the caller adds it.
        if (entryView != null && entryView.getParent() != null) {
            ((ViewGroup) entryView.getParent()).removeView(entryView);
        } else {
            if (vg == null) {
                return null;
            }
            entryView = LayoutInflater.from(vg.getContext()).inflate(R.layout.iap_vip_include_user_center_enter,
                    vg, false);
            // The listener captures the activity of the createView call that inflated the view;
            // later calls that reuse the view keep that activity.
            entryView.setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TODOParamModel todoParamModel = IapManager2.getInstance().getTodoParam();
                            // Only code 16007 records the click with vipDescText and merges
                            // accurateFrom=Menu into the model's JSON; executeTodo runs for any
                            // model, including null.
                            if (todoParamModel != null && todoParamModel.mTODOCode == 16007) {
                                IapTracker.recordEntryClick(vipDescText);

                                String json;

                                    json = CoinProvider.putJsonParam(todoParamModel.mJsonParam, "accurateFrom", "Menu");

                                todoParamModel.mJsonParam = json;
                            }
                            IapManager2.getInstance().executeTodo(activity, todoParamModel);
                            if (runnable != null) {
                                runnable.run();
                            }
                        }
                    }
            );
        }
        refresh();
        return entryView;
    }

    public void refresh() {
        // With no view yet, there is nothing to bind.
        if (entryView == null) {
            return;
        }
        GoodsSelector.loadPreferredGoodsId(new GoodsSelector.SelectionCallback() {
            @Override
            public void onGoodsIdSelected(String goodsId) {
                remoteDesc = goodsId;
                // Check if already VIP
                if (!IapServiceHolder.getAssetsService().isVip()) {
                    showNonVipView();
                } else {
                    // VIP entry show short term when remaining days less than or equal to 5, else show long term
                    if (VipStatus.getRemainingDays() <= 5) {
                        showShortTermVipView();
                    } else {
                        showLongTermVipView();
                    }
                }
            }
        });
    }
}
