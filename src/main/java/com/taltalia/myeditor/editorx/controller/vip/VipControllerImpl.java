/*
 * Drives the editor's VIP trial banner, a bottom purchase bar and the purchase flows for locked
 * paid features. refreshVipState finds which VIP features the project uses and shows a purchase
 * dialog for each newly added one. It also toggles the trial view and records the key frame or
 * theme entry that the bottom bar's confirm button buys. requestUnlock and startPurchase launch
 * purchases with request code 999, purchaseAll with 888, and handleApplyResult reacts to both,
 * calling back the unlock requester only for 999. Refreshes that arrive before attach are dropped
 * for the first 8 seconds after construction.
 */
package com.taltalia.myeditor.editorx.controller.vip;

import androidx.fragment.app.FragmentActivity;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.modify.common.base.ModifyExemption;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.editorx.EditorConfigMgr;
import com.taltalia.myeditor.editorx.cache.ControllerCache;
import com.taltalia.myeditor.editorx.cache.ControllerType;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.board.effect.EffectBoard;
import com.taltalia.myeditor.editorx.board.theme.ThemeBoardTab;
import com.taltalia.myeditor.editorx.controller.GbModelController;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.LocalInventory;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.export.ExportState;
import com.taltalia.myeditor.module.iap.business.vip.VipExportDialog;
import com.taltalia.myeditor.module.iap.business.vip.VipItemBuilder;
import com.taltalia.myeditor.router.editor.studio.BoardType;
import com.taltalia.myeditor.sdk.effect.action.AddEffectCommand;
import com.taltalia.myeditor.sdk.effect.action.EffectPosAction;
import com.taltalia.myeditor.sdk.effect.action.RemoveEffectCommand;
import com.taltalia.myeditor.util2.ClickUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VIP 类控件入口、购买流程发起人。
 */
public class VipControllerImpl implements VipController {

    /**
     * Read by the trial click, requestUnlock, hasUnlockable and the purchase helpers and set
     * through setProject, while refresh and attach work on the project passed to them.
     */
    EngineProject project;
    private FragmentActivity activity;

    /**
     * Set by attach; once true, refreshIfStale no longer waits for the 8-second window.
     */
    private boolean initialized;
    /**
     * Features found by the previous refresh; the next refresh compares against it to find newly
     * added codes, then replaces it.
     */
    private ArrayList<VipCode> vipFeatures = new ArrayList<>();
    /**
     * Holds one callback per code, so a second registration for the same code replaces the first.
     */
    private Map<VipCode, VipItemCallback> itemCallbacks = new HashMap<>();
    private boolean privilegeEnabled = false;
    private boolean hasLockedFeatures = false;
    /**
     * Product IDs and SKUs of the last purchase set up by requestUnlock or purchaseAll;
     * purchaseByKey launches with whatever they hold.
     */
    private List<Integer> trialProductIds;
    private List<String> trialSkus;
    /**
     * Stored by requestUnlock and invoked when handleApplyResult sees code 999, with
     * pendingFeatures as the requested list.
     */
    private VipCallback unlockCallback;
    private ArrayList<VipCode> pendingFeatures;
    /**
     * Purchase source and template ID of the first key frame or theme feature found by
     * refreshVipState, or empty when neither is present; the confirm button passes them to
     * purchaseAll.
     */
    private String trialFrom = "";
    private String trialId = "";

    /**
     * Construction time for refreshIfStale's 8-second guard.
     */
    private long createTime = System.currentTimeMillis();

    /**
     * 特权tip
     */
    private InTrialView trialView;

    private View bottomBar;
    private View bottomCancel;
    private View bottomSure;

    private TitleController titleController;

    /**
     * Looks up the trial view and bottom bar views by ID in the activity, so its layout must
     * already contain them.
     */
    public VipControllerImpl(FragmentActivity activity) {
        this.activity = activity;
        trialView = (InTrialView) activity.findViewById(R.id.try2);
        bottomBar = activity.findViewById(R.id.ll_vip_bottom);
        bottomCancel = activity.findViewById(R.id.tv_vip_bottom_cancel);
        bottomSure = activity.findViewById(R.id.fl_vip_bottom_sure);

        bottomSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //跳入查看大会员购买窗的逻辑：1参数1-trialFrom;2参数2-trialId；
                purchaseAll(trialFrom, trialId);
            }
        });

        // Notifies the callback of each feature found by the last refresh; codes without a
        // registered callback are skipped.
        bottomCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                for (VipCode code : vipFeatures) {
                    VipItemCallback itemCallback = itemCallbacks.get(code);
                    if (itemCallback != null) {
                        itemCallback.onCancel();
                    }
                }
            }
        });
        // Video types 0, 1 and 2 select the gray, gold and title trial styles; any other value
        // leaves the view's style unchanged.
        int videoType = EditorConfigMgr.getInstance().getVideoType();
        switch (videoType) {
            case 0:
                trialView.setTrialType(TrialType.Gray);
                break;
            case 1:
                trialView.setTrialType(TrialType.Gold);
                break;
            case 2:
                trialView.setTrialType(TrialType.Title);
                break;
        }

        trialView.setListener(new InTrialView.OnTrialClickListener() {
            @Override
            public void onClick() {

                // Repeated taps inside the click-throttle window are ignored, so only one dialog
                // opens.
                if (ClickUtils.isFastClick()) {
                    return;
                }

                // Gathers each VIP code in the project plus the resource IDs returned for it; for
                // example, two codes with three resources between them give two product IDs and
                // three SKUs.
                List<VipCode> vipItems = VipPurchaseChecker.getVipItems(project);
                List<String> listSkuIds = new ArrayList<>();
                List<Integer> productIds = new ArrayList<>(vipItems.size());
                for (VipCode vipItem : vipItems) {
                    List<String> codes = VipPurchaseChecker.getPurchasedResourceIds(project, vipItem.code);
                    listSkuIds.addAll(codes);
                    productIds.add(Integer.valueOf(vipItem.code));
                }

                int videoType = EditorConfigMgr.getInstance().getVideoType();
                // The dialog source tag carries the video type, e.g. "InTrialView1" for the gold
                // style.
                new VipExportDialog(activity, productIds, listSkuIds, "InTrialView" + String.valueOf(videoType)).createDialog().showAsync();

            }
        });

    }

    /**
     * Position changes of effects return false so refreshVipState skips them; any other operation
     * lets the refresh run.
     */
    private boolean isNotExcluded(ModifyOperation op) {
        if (op instanceof EffectPosAction) {
            return false;
        }
        return true;
    }

    /**
     * Empties the list in place only when the watermark is the sole VIP item and the operation is
     * not an effect removal, an effect addition that is applying, or an exemption. A null
     * operation matches none of those checks, so a plain refresh with only the watermark yields an
     * empty list and hides the trial view.
     */
    private void clearWatermarkIfAllowed(ArrayList<VipCode> vips, ModifyOperation op) {
        if (vips == null || vips.size() != 1 || vips.get(0) != VipCode.VIP_WATERMARK) {
            return;
        }
        if (op instanceof RemoveEffectCommand) {
            return;
        }
        if (op instanceof AddEffectCommand && op.isApplying()) {
            return;
        }
        if (op instanceof ModifyExemption) {
            return;
        }

        vips.clear();
    }

    /**
     * For a VIP user it hides the trial view and clears the lock flag. Otherwise it compares the
     * project's VIP items with the previous list, shows a dialog for each new one and updates the
     * lock scan. The bottom bar is recomputed at the end unless template center is disabled.
     */
    private void refreshVipState(EngineProject project, ModifyOperation op) {
        if (project == null) {
            return;
        }


        if (op != null && !isNotExcluded(op)) {
            return;
        }

        // VIP 用户不展示
        if (LocalInventory.getInstance().isVip()) {
            {
                setTrialVisible(false);
                hasLockedFeatures = false;
            }

        } else {
            // This list becomes vipFeatures below, after the watermark rule may have emptied it.
            final ArrayList<VipCode> vips = VipPurchaseChecker.getVipItems(project);

            clearWatermarkIfAllowed(vips, op);

            // Example: a previous list of [theme] and a current one of [theme, key frame] gives
            // addList [key frame], so only key frame prompts a dialog.
            ArrayList<VipCode> addList = new ArrayList();
            for (VipCode vip : vips) {
                if (!vipFeatures.contains(vip)) {
                    addList.add(vip);
                }
            }

            vipFeatures = vips;
            if (this.vipFeatures.size() != 0) {

                if (addList.size() > 0) {

                    for (VipCode code : addList) {
                        // The duration limit uses the limit message with 5 as its argument. Other
                        // codes get the exclusive or time-free text, depending on whether the
                        // first newly added code's template is a VIP template.
                        if (code == VipCode.VIP_DURATION_LIMIT) {
                            IapManager3.getDefaultService().showPurchaseDialog(activity, activity.getString(R.string.xiaoying_str_export_tip_limit, "5"));
                        }

                        if (code != VipCode.VIP_DURATION_LIMIT) {
                            IapManager3.getDefaultService().showPurchaseDialog(activity, activity.getString(IapManager3.getInstance().isVipTemplate(IapItemType.getTypeByCode(addList.get(0).code).getTemplate().getId()) ? R.string.iap_vip_experimenting_exclusive_features : R.string.iap_vip_timefree_experimenting_exclusive_features));
                        }
                    }

                    // Shown only when something new was added; an unchanged non-empty list keeps
                    // the current visibility.
                    setTrialVisible(true);
                }

                // Returning here skips the lock scan and updateBottomBar, so the bottom bar and
                // lock flag keep their previous values.
                if (!IapManager3.getInstance().isTemplateCenterEnabled()) {
                    return;
                }

                // Whichever of key frame or theme comes first in the list decides what the confirm
                // button buys.
                boolean lockFlag = false;
                for (VipCode code : vipFeatures) {
                    if (code == VipCode.VIP_KEY_FRAME) {
                        trialFrom = IapItemType.keyFrame.getFrom();
                        trialId = IapItemType.keyFrame.getTemplate().getId();
                        lockFlag = true;
                        break;
                    } else if (code == VipCode.VIP_THEME) {
                        trialFrom = IapItemType.theme.getFrom();
                        trialId = IapItemType.theme.getTemplate().getId();
                        lockFlag = true;
                        break;
                    }
                }

                hasLockedFeatures = lockFlag;
                if (!lockFlag) {
                    trialFrom = "";
                    trialId = "";
                }

            } else {
                setTrialVisible(false);
                hasLockedFeatures = false;
            }
        }

        updateBottomBar();
    }

    /**
     * The bar needs both the privilege switch and a locked feature; while anything is locked, the
     * title's draft and save actions are hidden.
     */
    private void updateBottomBar() {
        boolean needBottom = privilegeEnabled && hasLockedFeatures;
        bottomBar.setVisibility(needBottom ? View.VISIBLE : View.GONE);
        if (titleController != null) {
            titleController.setDraftAndSaveVisible(!hasLockedFeatures);
        }
    }

    /**
     * Returns false for the CN country code or when reward export is disabled. It returns the
     * intent's draft flag when the model controller has intent info and no reward export is in
     * progress. In every other case it resets the global reward export flag and project URL and
     * returns false.
     */
    private boolean isRewardVideoDraft() {
        GbModelController controller = ControllerCache.get(ControllerType.GB_MODEL, GbModelController.class);

        if (IapManager2.getInstance().getCountryCode().equalsIgnoreCase("CN")) {
            return false;
        }

        if (!AppConfig.getInstance().isRewardExportEnabled()) {
            return false;
        }

        if (controller != null) {
            if (controller.getIntentInfo() != null && !Constants.isRewardVideoExport) {
                return controller.getIntentInfo().isDraftProject;
            }
        }

        Constants.isRewardVideoExport = false;
        Constants.rewardVideoExportPrjUrl="";

        return false;
    }

    /**
     * The show event is logged only on a change to visible, so repeated refreshes log it once.
     * Hiding uses INVISIBLE, which keeps the view's layout space.
     */
    private void setTrialVisible(boolean shown) {
        Log.d("IVip2Impl", "[setTrialVisible] " + shown);

        if (shown && trialView.getVisibility() != View.VISIBLE) {
            PrivilegeTipLogger.logTipShow();
        }
        trialView.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }


    @Override
    public void refresh(EngineProject project) {
        // Passes no operation, so the refresh goes through the same 8-second guard and is never
        // skipped as an excluded operation.
        refreshIfStale(project, null);
    }

    public void setProject(EngineProject project) {
        this.project = project;

    }

    /**
     * 888 is the request code purchaseAll launches with, and 999 the one from startPurchase; both
     * show a toast naming the template when one is given. Only 999 reports back to the
     * requestUnlock caller, passing the current VIP status and the requested features, or an empty
     * list if none were stored. Other codes return false.
     */
    public boolean handleApplyResult(int code, String tempId) {
        switch (code) {
            case 888:
                if (!TextUtils.isEmpty(tempId)) {

                    ToastUtils.show(activity, activity.getString(R.string.xiaoying_str_vip_apply_one, tempId), Toast.LENGTH_LONG);
                }
                return true;
            case 999:
                if (!TextUtils.isEmpty(tempId)) {

                    ToastUtils.show(activity, activity.getString(R.string.xiaoying_str_vip_apply_one, tempId), Toast.LENGTH_LONG);
                }


                if (unlockCallback != null) {
                    if (pendingFeatures == null) {
                        pendingFeatures = new ArrayList<>();
                    }
                    unlockCallback.onUnlockResult(LocalInventory.getInstance().isVip(), pendingFeatures);
                }

                return true;
            default:
                return false;
        }
    }


    /**
     * Example: for an object created at time t, a call at t+5s before attach does nothing, while
     * one at t+9s refreshes.
     */
    @Override
    public void refreshIfStale(EngineProject project, ModifyOperation op) {
        // 创建此对象超过8秒，才继续刷新。否则让 attach 去管
        if (initialized || (System.currentTimeMillis() - createTime > 8 * 1000)) {
            refreshVipState(project, op);
        }
    }

    @Override
    public void attach(EngineProject project, TitleController titleController, boolean fromDraft) {
        // initialized is set before the refresh, so later calls to refreshIfStale are never
        // dropped.
        this.titleController = titleController;
        initialized = true;
        refreshVipState(project, null);

        //草稿箱进入时查看购买弹框
        if (fromDraft) {
            // The dialog opens only for a reward-video draft that still has VIP features and at
            // least one active VIP ID.
            if (isRewardVideoDraft() && vipFeatures.size() > 0 && VipPurchaseChecker.getActiveVipIds(project, true).size() > 0) {
                List<Integer> codes = VipPurchaseChecker.getVipCodes(project);

                List<String> listSkuIds = new ArrayList<>();
                for (Integer code : codes) {
                    List<String> ids = VipPurchaseChecker.getPurchasedResourceIds(project, code);
                    listSkuIds.addAll(ids);
                }

                new VipExportDialog(activity, codes, listSkuIds, "draftIn").createDialog().showAsync();
            }
        }

    }

    @Override
    public void registerCallback(VipCode vipCode, VipItemCallback callback) {
        itemCallbacks.put(vipCode, callback);
    }

    /**
     * Resolves the VIP code from the purchase source and sets the export title when a dialog item
     * exists. It launches with request code 999, which handleApplyResult treats as an unlock
     * result.
     */
    public void startPurchase(String iapItemType, List<Integer> productIds, List<String> listSkuIds) {
        VipItemBuilder.VipItem item = VipItemBuilder.buildDialogItem(activity, IapItemType.getCodeByFrom(iapItemType));

        ExportState.setVipCode(IapItemType.getCodeByFrom(iapItemType));

        if (item != null) {
            ExportState.vipTitle = item.title;
        }

        IapManager3.getInstance().recordFunctionsAndLaunch(activity, productIds, listSkuIds, iapItemType, 999);

    }

    /**
     * Returns false and launches nothing in three cases: the user is already VIP, template center
     * is off and the watermark is not among the codes, or none of the codes is locked in the
     * project.
     */
    @Override
    public boolean requestUnlock(Context context, VipCallback callback, VipCode... vips) {
        if (LocalInventory.getInstance().isVip()) {
            return false;
        }

        // The watermark can be requested even when template center is disabled, so its presence is
        // checked first.
        int index = 0;
        boolean hasWatermark = false;
        for (index = 0; index < vips.length; index++) {
            if (vips[index] == VipCode.VIP_WATERMARK) {
                hasWatermark = true;
                break;
            }
        }
        if (!hasWatermark && !IapManager3.getInstance().isTemplateCenterEnabled()) {
            return false;
        }

        ArrayList<VipCode> requestList = new ArrayList<>();

        // Replaced on every call past the gates, so purchaseByKey later reuses the lists built
        // here.
        trialSkus = new ArrayList<>();
        trialProductIds = new ArrayList<>();

        // Example: asked for watermark and theme with only theme locked, the request list is
        // [theme] and the title comes from theme's dialog item.
        for (VipCode code : vips) {
            //项目中是否使用了该功能
            if (VipPurchaseChecker.isVipTypeLocked(project, code.code, true)) {
                requestList.add(code);
                List<String> codes = VipPurchaseChecker.getPurchasedResourceIds(project, code.code);
                trialSkus.addAll(codes);
                trialProductIds.add(Integer.valueOf(code.code));
            }
        }

        if (requestList.size() == 0) {
            return false;
        }

        // Several locked codes share the title "more"; the VIP code and purchase source always
        // come from the first.
        if (requestList.size() > 1) {
            ExportState.vipTitle = "more";
        } else {
            VipItemBuilder.VipItem item = VipItemBuilder.buildDialogItem(context, requestList.get(0).code);
            if (item != null) {
                ExportState.vipTitle = item.title;
            }
        }

        ExportState.setVipCode(requestList.get(0).code);

        // Stored before launching so handleApplyResult can report the outcome for code 999.
        unlockCallback = callback;
        pendingFeatures = requestList;
        startPurchase(IapItemType.getTypeByCode(requestList.get(0).code).getFrom(), trialProductIds, trialSkus);
        return true;
    }

    @Override
    public boolean hasUnlockable(VipCode... vips) {

        if (LocalInventory.getInstance().isVip()) {
            return false;
        }

        int index = 0;
        boolean hasWatermark = false;
        for (index = 0; index < vips.length; index++) {
            if (vips[index] == VipCode.VIP_WATERMARK) {
                hasWatermark = true;
                break;
            }
        }
        if (!hasWatermark && !IapManager3.getInstance().isTemplateCenterEnabled()) {
            return false;
        }

        ArrayList<VipCode> requestList = new ArrayList<>();
        for (VipCode code : vips) {
            if (VipPurchaseChecker.isVipTypeLocked(project, code.code, true)) {
                requestList.add(code);
            }
        }

        return requestList.size() != 0;
    }

    @Override
    public void showThemeBoard(BoardManager boardManager) {
        boardManager.switchBoard(BoardType.THEME, null, ThemeBoardTab.LOAD_THEME_TOKEN);
    }

    @Override
    public void purchaseByKey(String iapItemType, String id) {
        // Launches with the lists from the last requestUnlock or purchaseAll.
        startPurchase(iapItemType, trialProductIds, trialSkus);
    }


    /**
     * Covers every active VIP ID in the project, not just the requested codes. It overwrites the
     * shared product ID and SKU lists and launches with request code 888.
     */
    public void  purchaseAll(String iapItemType, String id) {

        VipItemBuilder.VipItem item = VipItemBuilder.buildDialogItem(activity, IapItemType.getCodeByFrom(iapItemType));

        ExportState.setVipCode(IapItemType.getCodeByFrom(iapItemType));

        if (item != null) {
            ExportState.vipTitle = item.title;
        }


        trialProductIds = VipPurchaseChecker.getActiveVipIds(project, true);

        trialSkus = new ArrayList<>();
        for (Integer code : trialProductIds) {
            List<String> codes = VipPurchaseChecker.getPurchasedResourceIds(project, code);
            trialSkus.addAll(codes);
        }


        IapManager3.getInstance().recordFunctionsAndLaunch(activity, trialProductIds, trialSkus, iapItemType, 888);

    }

    @Override
    public void showEffectBoard(BoardManager boardManager) {
        boardManager.switchBoard(BoardType.EFFECT, null, EffectBoard.REFRESH_SIGNAL);
    }

    @Override
    public boolean isVip() {
        return LocalInventory.getInstance().isVip();
    }

    /**
     * Recomputes the bottom bar at once, without waiting for a refresh.
     */
    @Override
    public void setPrivilegeEnabled(boolean enabled) {
        this.privilegeEnabled = enabled;
        updateBottomBar();
    }

}
