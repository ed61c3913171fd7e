/*
 * Shows a bottom dialog listing the export privileges behind the given function ids and routes the
 * user's choice. Each constructor calls loadItems, which keeps the visible items from
 * VipItemBuilder and sets the shared hasLockedItem flag. initView then picks texts from fromSource
 * and that flag. showAsync displays the dialog only when items exist. The main button either
 * launches the purchase flow or, when every item is ad-unlockable, runs onDismissCallback. The
 * hide listener reports the click, notifies the listener unless "BecomeVIP" was pressed, and
 * resets clickedButton.
 */
package com.taltalia.myeditor.module.iap.business.vip;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.display.DimenUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.home.HomeGoodsLoader;
import com.taltalia.myeditor.xyui.dialog.BaseDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP export dialog - shows export-related VIP privileges
 */
public class VipExportDialog extends BaseDialog {

    /**
     * Static, so it is shared by all instances; every loadItems call resets it, and updateTexts
     * and onViewClicked read whatever the most recently built dialog left there.
     */
    private static boolean hasLockedItem = false;
    /**
     * Set to "BecomeVIP" only by the main button; the hide listener reads it to pick tracking
     * values and to skip the dismiss callback, then restores "Cancel".
     */
    private String clickedButton = "Cancel";

    private TextView titleView;
    private TextView descView;
    private TextView becomeVipButton;
    private TextView cancelButton;
    private RecyclerView recyclerView;
    private List<VipItemBuilder.VipItem> items = new ArrayList<>();
    /**
     * True when loadItems kept at least one item; it gates both showAsync and the show listener.
     */
    private boolean hasItems = false;
    /**
     * Only the second constructor sets it, so dialogs from the first constructor match neither the
     * "draftIn" nor the "InTrialView" branches.
     */
    private String fromSource = "";
    private HomeGoodsLoader draftHelper = new HomeGoodsLoader();
    private VipExportListener listener;
    private List<Integer> functionIds;
    private List<String> functionTtIds;
    ItemAdapter adapter = new ItemAdapter();
    /**
     * Only the first constructor sets it; it is the continue-without-buying path, run when nothing
     * needs buying.
     */
    private Runnable onDismissCallback;
    private View rootView;

    /**
     * Dialog dismiss listener interface
     */
    /** Also a Runnable (run = onDismissed), so callers may hand either to VipExportChecker. */
    public interface VipExportListener extends Runnable {
        void onDismissed();

        @Override
        default void run() {
            onDismissed();
        }
    }

    /**
     * The context is cast to Activity and functionIds is iterated, so a non-Activity context or a
     * null list fails here.
     */
    public VipExportDialog(Context context, Runnable onDismissCallback, VipExportListener listener,
                           List<Integer> functionIds, List<String> functionTtIds) {
        super(context);
        setRate(1.0f);
        this.onDismissCallback = onDismissCallback;
        this.listener = listener;
        this.functionIds = functionIds;
        this.functionTtIds = functionTtIds;
        this.items = loadItems((Activity) context, functionIds);
        this.hasItems = items.size() > 0;
    }

    public VipExportDialog(Context context, List<Integer> functionIds, List<String> functionTtIds, String fromSource) {
        super(context);
        setRate(1.0f);
        this.fromSource = fromSource;
        this.functionIds = functionIds;
        this.functionTtIds = functionTtIds;
        this.items = loadItems((Activity) context, functionIds);
        this.hasItems = items.size() > 0;
    }

    /**
     * Drops items that VipItemBuilder returns as null or invisible. An item with adUnlock 0 sets
     * the flag. Example: ids giving items with adUnlock 1 and 0 keep both and set hasLockedItem to
     * true; adUnlock 1 alone leaves it false.
     */
    static List<VipItemBuilder.VipItem> loadItems(Activity context, List<Integer> functionIds) {
        List<VipItemBuilder.VipItem> items = new ArrayList<>();
        hasLockedItem = false;
        for (Integer item : functionIds) {
            VipItemBuilder.VipItem vipItem = VipItemBuilder.buildItem(context, item);
            if (vipItem != null && vipItem.visible) {
                if (vipItem.adUnlock == 0 && !hasLockedItem) {
                    hasLockedItem = true;
                }
                items.add(vipItem);
            }
        }
        return items;
    }

    private void setupRecycler() {
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        recyclerView.setAdapter(adapter);
    }

    /**
     * Three layouts: draft entry gets its own button texts, locked items get the
     * apply-before-export description, and ad-unlock-only lists replace the title, hide the
     * description and relabel the main button.
     */
    private void updateTexts() {
        if ("draftIn".equals(fromSource)) {
            becomeVipButton.setText(mContext.getString(R.string.xiaoying_str_vip_new_setting_title));
            cancelButton.setText(mContext.getString(R.string.xiaoying_str_iap_unsign_dialog_negative));
        } else if (hasLockedItem) {
            descView.setText(R.string.xiaoying_str_vip_apply_before_export_title);
            becomeVipButton.setText(mContext.getString(R.string.xiaoying_str_vip_new_setting_title));
            cancelButton.setVisibility(View.VISIBLE);
            // Trial-view sources ("InTrialView0", "InTrialView1", "InTrialView2") get a plain
            // cancel label instead of the layout's default.
            if (fromSource.contains("InTrialView")) {
                cancelButton.setText(mContext.getString(R.string.xiaoying_str_com_cancel));
            }

        } else {
            titleView.setText(R.string.xiaoying_str_vip_export_timelimit_only_title);
            descView.setVisibility(View.GONE);
            becomeVipButton.setText(mContext.getString(R.string.xiaoying_str_publish_export_hw_enable_continue_op));
        }
    }

    private void reportVipPopClick() {
        if ("draftIn".equals(fromSource)) {
            reportDraftPopClick("BecomeVIP".equals(clickedButton));
            return;
        }

        // "InTrialView0" and "InTrialView1" map to the trial-box value, "InTrialView2" to the
        // top-bar value, and any other source to the export value.
        String fromStr = !"InTrialView0".equals(fromSource) && !"InTrialView1".equals(fromSource)
                ? "InTrialView2".equals(fromSource) ? "顶部提示条点击" : "导出"
                : "vip试用框点击";
        // With no BecomeVIP click, trial sources report the cancel label and all others the
        // not-exporting-now label.
        String button = "BecomeVIP".equals(clickedButton) ? "成为vip" : (fromSource.contains("InTrialView") ? "取消" : "暂不导出");

        Map<String, String> map = new HashMap<>(2);
        map.put("Click_value", button);
        map.put("from", fromStr);
        map.put("Privilege_group", functionIds != null ? functionIds.toString() : "[]");
        IapManager2.getInstance().trackEvent("VIP_Privilege_Group_Pop_Click", map);
    }

    /**
     * Stores both id lists as their toString forms, for example "[3, 7]", before launching the VIP
     * page with the draft source tag.
     */
    private void jumpToVip() {
        if (functionIds != null) {
            com.taltalia.myeditor.module.iap.business.tracking.ConfigStore.save(functionIds.toString(), "KEY_FUNCTIONS_ID");
        }
        if (functionTtIds != null) {
            com.taltalia.myeditor.module.iap.business.tracking.ConfigStore.save(functionTtIds.toString(), "KEY_FUNCTIONS_TTID");
        }

        IapManager3.getInstance().recordFunctionsAndLaunch(
                mContext, functionIds, functionTtIds, "draft_use_vip", 4999);
    }

    private void reportVipPopShow() {
        if ("draftIn".equals(fromSource)) {
            reportDraftPopShow();
            return;
        }

        String fromStr = !"InTrialView0".equals(fromSource) && !"InTrialView1".equals(fromSource)
                ? "InTrialView2".equals(fromSource) ? "顶部提示条点击" : "导出"
                : "vip试用框点击";

        Map<String, String> map = new HashMap<>(1);
        map.put("Privilege_group", functionIds != null ? functionIds.toString() : "[]");
        map.put("from", fromStr);
        IapManager2.getInstance().trackEvent("VIP_Privilege_Group_Pop_Show", map);
    }

    private void reportDraftPopShow() {
        Map<String, String> map = new HashMap<>(1);
        map.put("Privilege_group", functionIds != null ? functionIds.toString() : "[]");
        IapManager2.getInstance().trackEvent("Draft_Priviledge_Pop_Show", map);
    }

    private void reportDraftPopClick(boolean isFreeTrial) {
        Map<String, String> map = new HashMap<>(2);
        map.put("button", isFreeTrial ? "FreeTrial" : "Cancel");
        map.put("Privilege_group", functionIds != null ? functionIds.toString() : "[]");
        IapManager2.getInstance().trackEvent("Draft_Edit_Pop_Click", map);
    }

    @Override
    protected void setupListeners() {
        bindClickListener(becomeVipButton);
        bindClickListener(cancelButton);

        // When there are no items, the show event runs onDismissCallback instead of reporting, so
        // the caller can go on.
        setShowListener(new ShowListener() {
            @Override
            public void show() {
                if (hasItems) {
                    reportVipPopShow();
                } else if (onDismissCallback != null) {
                    onDismissCallback.run();
                }
            }
        });

        // Reporting happens before clickedButton is reset, so the event still sees which button
        // closed the dialog.
        setHideListener(new HideListener() {
            @Override
            public void hide() {
                reportVipPopClick();
                if (!"BecomeVIP".equals(clickedButton) && listener != null) {
                    listener.onDismissed();
                }
                clickedButton = "Cancel";
            }
        });
    }

    /**
     * With no items it returns itself without showing, so no show or hide listener fires. The cast
     * to T is unchecked. Draft entries preload purchase goods before showing.
     */
    @Override
    public <T extends BaseDialog> T showAsync() {
        if (hasItems) {
            if (fromSource.equals("draftIn")) {
                draftHelper.loadPurchaseGoods();
            }
            return super.showAsync();
        }
        return (T) this;
    }

    @Override
    protected int getAnimationStyle() {
        return R.style.XYBottomDialogAnim;
    }

    @Override
    protected int getGravity() {
        return Gravity.BOTTOM;
    }

    /**
     * Fixing the height makes the fourth row show only half, which hints that the list scrolls. At
     * density 2 it is 128*3 + 64 = 448 px; lists of three or fewer keep the layout's own height.
     */
    @Override
    public void onDialogReady() {
        super.onDialogReady();
        // Limit the list to three and a half rows
        if (items != null && items.size() > 3) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.height = DimenUtils.dpToPx(64) * 3 + DimenUtils.dpToPx(64) / 2;
            recyclerView.setLayoutParams(params);
        }
    }

    /**
     * Every click, including cancel, ends in dismissDialog. Only the main button sets state first,
     * and only the draft and locked branches open a purchase page.
     */
    @Override
    protected void onViewClicked(View v) {
        if (v.equals(becomeVipButton)) {
            clickedButton = "BecomeVIP";
            if (fromSource.equals("draftIn")) {
                jumpToVip();
            } else if (hasLockedItem) {
                // One item stores its own title; several store "more". Since hasLockedItem implies
                // at least one kept item, functionIds.get(0) below has an element.
                if (items.size() == 1) {
                    com.taltalia.myeditor.module.iap.business.tracking.ExportState.privilegeTitle = items.get(0).title;
                } else if (items.size() > 1) {
                    com.taltalia.myeditor.module.iap.business.tracking.ExportState.privilegeTitle = "more";
                }

                com.taltalia.myeditor.module.iap.business.tracking.ExportState.setFunctionId(functionIds.get(0));

                // Trial-view sources leave the export-dialog marker and source position untouched.
                if (!fromSource.contains("InTrialView")) {
                    com.taltalia.myeditor.module.iap.business.tracking.ExportState.fromExportDialog = true;
                    com.taltalia.myeditor.module.iap.business.tracking.ExportState.sourcePosition = -1;
                }

                IapManager3.getInstance().recordFunctionsAndLaunch(
                        mContext, functionIds, functionTtIds, "Privilege_group", 4999);
            } else if (onDismissCallback != null) {
                onDismissCallback.run();
            }
        }
        dismissDialog();
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.iap_vip_new_dialog_export_check3;
    }

    @Override
    protected void initView() {
        rootView = getRootView();
        recyclerView = rootView.findViewById(R.id.rv_data);
        descView = rootView.findViewById(R.id.tv_desc);
        titleView = rootView.findViewById(R.id.tv_title);
        becomeVipButton = rootView.findViewById(R.id.tv_btn_become_vip);
        cancelButton = rootView.findViewById(R.id.tv_btn_cancel);
        setupRecycler();
        updateTexts();
    }

    @Override
    protected void setCancelable(boolean flag) {
        super.setCancelable(flag);
    }

    /**
     * Reads the outer items list directly; it is filled in the constructor before the views exist,
     * so no change notification is needed.
     */
    private class ItemAdapter extends RecyclerView.Adapter {

        class ItemViewHolder extends RecyclerView.ViewHolder {
            public ImageView iconView;
            public TextView nameView;
            public ImageView vipIconView;

            private ItemViewHolder(View view) {
                super(view);
                nameView = view.findViewById(R.id.tv_function_name);
                iconView = view.findViewById(R.id.iv_function_icon);
                vipIconView = view.findViewById(R.id.iv_vip_icon);
            }
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItem(parent, viewType);
        }

        public void bindItem(ItemViewHolder holder, int position) {
            VipItemBuilder.VipItem item = items.get(position);
            holder.nameView.setText(item.title);
            ImageView itemIcon = holder.iconView;
            ImageView vipIcon = holder.vipIconView;
            itemIcon.setImageResource(item.resId);
            // adUnlock 1 shows the banner icon; any other value, including 0 for locked items,
            // shows the VIP icon.
            vipIcon.setImageDrawable(
                items.get(position).adUnlock == 1 ?
                    IapManager3.getInstance().getBannerIcon() :
                    IapManager3.getInstance().getVipIcon());
        }

        /**
         * The row is inflated without attaching to the parent because the RecyclerView attaches it
         * itself.
         */
        public ItemViewHolder createItem(ViewGroup parent, int viewType) {
            return new ItemViewHolder(LayoutInflater.from(mContext)
                    .inflate(R.layout.iap_vip_project_list_item, parent, false));
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }
}
