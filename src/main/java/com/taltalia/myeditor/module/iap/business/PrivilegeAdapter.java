package com.taltalia.myeditor.module.iap.business;

import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;
import com.taltalia.myeditor.router.common.ICommonFuncRouter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PrivilegeAdapter extends RecyclerView.Adapter {

    private static final int itemLayoutId = R.layout.iap_vip_recycle_item_renew_privilege_info;
    private List<TodoCard> privileges;
    /**
     * Screen width is captured once, when the adapter is built; every item width is derived from
     * it.
     */
    private int itemWidth = DimenUtils.getDisplayMetrics().widthPixels;
    private Context context;
    private boolean isVip;

    PrivilegeAdapter(Context context, List<TodoCard> list) {
        this.context = context;
        // Copies the list so that later setPrivileges calls clear and refill the adapter's own
        // list, not the caller's.
        this.privileges = new ArrayList<>(list);
        isVip = isVip();
    }

    private boolean isVip() {
        return IapServiceHolder.getAssetsService().isVip();
    }

    public void bindPrivilege(ItemViewHolder holder, int position) {
        TodoCard privilege = privileges.get(position);
        DynamicLoadingImageView iv = (DynamicLoadingImageView) holder.getView(R.id.iv_privilege_icon);
        // VIP users see iconUrl and others see linkUrl, based on the status cached in isVip.
        iv.setImageURI(isVip ? privilege.iconUrl : privilege.linkUrl);

        TextView tv = (TextView) holder.getView(R.id.tv_privilege_title);
        tv.setText(privilege.title);
        int todoCode = privilege.todoCode;
        View view = holder.itemView;
        if (todoCode != 0) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    HashMap<String, String> props = new HashMap<>();
                    // Status is read fresh here, so until refreshVip runs the logged value can
                    // differ from the cached one used for the icon.
                    props.put("isVIP", isVip() ? "是" : "否");
                    props.put("privilege", privilege.title);
                    IapManager2.getInstance().logEvent("VIP_MembershipPage_Privilege_click", props);
                    ICommonFuncRouter router = ARouter.getInstance().navigation(ICommonFuncRouter.class);
                    TODOParamModel todoParamModel = new TODOParamModel();
                    todoParamModel.mTODOCode = privilege.todoCode;
                    todoParamModel.mJsonParam = privilege.badge;
                    if (context instanceof Activity) {
                        router.executeTodo((Activity) context, todoParamModel, null);
                    }

                }
            });
        } else {
            view.setOnClickListener(null);
        }


    }

    @Override
    public int getItemCount() {
        return privileges != null ? privileges.size() : 0;
    }


    public ItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(itemLayoutId, parent, false);
        // Sets each item to 5/22 of the screen width using integer math; for example, a 1080 px
        // screen gives 5400 / 22 = 245 px.
        view.getLayoutParams().width = itemWidth * 5 / 22;
        return new ItemViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        bindPrivilege((ItemViewHolder) viewHolder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public void refreshVip() {
        isVip = isVip();
        notifyDataSetChanged();
    }

    void setPrivileges(List<TodoCard> privileges) {
        this.privileges.clear();
        this.privileges.addAll(privileges);
        notifyDataSetChanged();
    }
}
