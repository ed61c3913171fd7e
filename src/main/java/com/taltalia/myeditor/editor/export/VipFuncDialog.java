/*
 * Bottom-anchored dialog that lists VIP features for a set of privilege ids and offers a purchase
 * of a default goods item. setPrivileges builds the rows and decides whether showAsync shows
 * anything. initView creates the list adapter, and clicks arrive through onViewClicked. A pay
 * click logs an event and closes without buying when privacy is not agreed or no goods id is
 * known. Otherwise it starts a purchase and closes on its result. A close click logs and closes.
 */
package com.taltalia.myeditor.editor.export;

import androidx.recyclerview.widget.RecyclerView;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.home.HomeGoodsLoader;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.module.widget.adapter.BaseViewHolder2;
import com.taltalia.myeditor.module.widget.adapter.DataAdapter;
import com.taltalia.myeditor.module.widget.adapter.SimpleViewHolder;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayResult;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class VipFuncDialog  extends BaseDialog {

    private ImageView closeButton;
    private RecyclerView funcRecyclerView;
    private TextView payButton;

    private List<VipItemBuilder.VipItem> funcList = new ArrayList<>();

    /**
     * Loaded in showAsync and queried for the default goods id on pay.
     */
    private HomeGoodsLoader draftHelper = new HomeGoodsLoader();

    public VipFuncDialog(Context context) {
        super(context);
        setRate(1f);
    }

    private void setupRecyclerView(){
        // The adapter is built over the list that funcList refers to when initView runs.
        funcRecyclerView.setAdapter(new DataAdapter(mContext,R.layout.editor_item_vip_check_func,funcList){
            @Override
            public void bindItem(BaseViewHolder2 baseViewHolder, int i) {
                bindItemAndTag((SimpleViewHolder)baseViewHolder,i);
            }

            @Override
            public void bindItemAndTag(SimpleViewHolder baseViewHolder, int i) {
                super.bindItemAndTag(baseViewHolder, i);
                TextView tvFunc = (TextView) baseViewHolder.getView(R.id.tv_func_name);
                // 6dp gap between the feature title and its trailing icon.
                tvFunc.setCompoundDrawablePadding(DisplayUtils.dpToPixelForApp(6));
            }

            public void bindFuncItem(SimpleViewHolder baseViewHolder, int i, VipItemBuilder.VipItem item) {
                TextView tvFunc = (TextView) baseViewHolder.getView(R.id.tv_func_name);
                tvFunc.setText(item.title);
                // From API 17, the icon is set at the end edge so it follows right-to-left
                // layouts. Older versions place it on the right.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    tvFunc.setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0,
                            item.adUnlock==1 ? R.drawable.iap_vip_icon_free_for_time_limit : 0, 0);
                } else {
                    tvFunc.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            item.adUnlock==1 ? R.drawable.iap_vip_icon_free_for_time_limit : 0, 0);
                }
            }

            @Override
            public void bindData(SimpleViewHolder simpleViewHolder, int i, Object o) {
                // The cast requires every list entry to be a VipItem.
                bindFuncItem(simpleViewHolder,i,(VipItemBuilder.VipItem)o);
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int i) {
                bindItemAndTag((SimpleViewHolder)holder,i);
            }
        });
    }

    private void trackDialogClick(boolean pay){
        HashMap<String,String> properties = new HashMap<>(2);
        // Example payload: button=FreeTrial and Privilege_group=[3, 7]. "[]" covers a null id
        // list.
        properties.put("button",pay?"FreeTrial":"Cancel");
        properties.put("Privilege_group",privilegeIds!=null?privilegeIds.toString():"[]");
        IapManager2.getInstance().logEvent("Draft_Edit_Pop_Click",properties);
    }

    private void onPayClick(){
        trackDialogClick(true);
        if (!IapManager3.getInstance().isPrivacyAgreed()) {
            dismissDialog();
            return;
        }

        String goodsId = draftHelper.getDefaultGoodsId();
        if(TextUtils.isEmpty(goodsId)){
            dismissDialog();
            return;
        }
        // The purchase source is set before purchaseByIds, so it applies to this purchase.
        IapStatistics.setPurchaseSource("draft_use_vip");

        IapManager3.getInstance().purchaseByIds(mContext, goodsId, null,
                new PayCallback() {
                    @Override
                    public void onPayResult(PayResult payResult, String s) {
                        // The dialog closes for every pay result, successful or not.
                        dismissDialog();
                    }
                });
    }

    @Override
    protected void setupListeners() {
        bindClickListener(closeButton);
        bindClickListener(payButton);
    }

    private List<Integer> privilegeIds = new ArrayList<>();

    private boolean hasVipFunc = false;

    @Override
    public <T extends BaseDialog> T showAsync() {
        // With no features, nothing is loaded or shown, and the dialog returns itself through an
        // unchecked cast.
        if(hasVipFunc) {
            draftHelper.loadPurchaseGoods();
            return super.showAsync();
        }else{
            return (T) this;
        }
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    public VipFuncDialog setPrivileges(List<Integer> privileges){
        // Replaces funcList with a new list, which an adapter created earlier will not see.
        // privileges must be non-null, because addAll rejects null.
        funcList = VipItemBuilder.buildItemList(mContext,privileges);
        hasVipFunc = funcList.size()>0;
        // Ids accumulate across calls. Calls with [1] and then [2] log [1, 2], while the rows
        // reflect only [2].
        privilegeIds.addAll(privileges);
        return this;
    }

    @Override
    protected void onViewClicked(View v) {
        if(v.equals(payButton)){
            onPayClick();
        }else if(v.equals(closeButton)){
            trackDialogClick(false);
            dismissDialog();
        }
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.editor_dialog_vip_check_func;
    }

    @Override
    protected void initView() {
        // Views are looked up under the root view before the adapter is attached.
        closeButton = getRootView().findViewById(R.id.iv_close);
        funcRecyclerView = getRootView().findViewById(R.id.rv_vip_func);
        payButton = getRootView().findViewById(R.id.tv_pay_func);
        setupRecyclerView();
    }
}
