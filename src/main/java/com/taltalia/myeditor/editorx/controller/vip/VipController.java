package com.taltalia.myeditor.editorx.controller.vip;

import android.content.Context;

import com.taltalia.mobile.engine.modify.ModifyOperation;
import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.myeditor.editorx.board.BoardManager;
import com.taltalia.myeditor.editorx.controller.title.TitleController;
import com.taltalia.myeditor.module.iap.VipCode;

import java.util.ArrayList;

/**
 * The editor's VIP gate (VipControllerImpl): which VIP features the project uses while the user is
 * not VIP, and the purchase flow that unlocks them. requestUnlock returns true when a locked
 * feature was found and the purchase was started, false when nothing is locked (or the user is
 * VIP). The boards call the same checks under several names, given here as default methods.
 */
public interface VipController {

    void refresh(EngineProject project);

    void refreshIfStale(EngineProject project, ModifyOperation op);

    void attach(EngineProject project, TitleController titleController, boolean fromDraft);

    void registerCallback(VipCode vipCode, VipItemCallback callback);

    boolean requestUnlock(Context context, VipCallback callback, VipCode... vips);

    /** True when one of the features is used and still locked. */
    boolean hasUnlockable(VipCode... vips);

    void showThemeBoard(BoardManager boardManager);

    void purchaseByKey(String iapItemType, String id);

    void showEffectBoard(BoardManager boardManager);

    boolean isVip();

    void setPrivilegeEnabled(boolean enabled);

    void setProject(EngineProject project);

    default void onProjectChanged(EngineProject project, ModifyOperation op) {
        refreshIfStale(project, op);
    }

    default void addVipCallback(VipCode vipCode, VipItemCallback callback) {
        registerCallback(vipCode, callback);
    }

    default void registerVipCallback(VipCode vipCode, VipItemCallback callback) {
        registerCallback(vipCode, callback);
    }

    default boolean checkVip(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean checkVipAccess(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean checkVipIntercept(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean checkVipFeature(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean checkVipBlocked(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean isVipBlocked(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean showVipIfNeeded(Context context, VipCallback callback, VipCode... vips) {
        return requestUnlock(context, callback, vips);
    }

    default boolean isVipLocked(VipCode... vips) {
        return hasUnlockable(vips);
    }

    default boolean isVipUsed(VipCode... vips) {
        return hasUnlockable(vips);
    }

    default void setActive(boolean active) {
        setPrivilegeEnabled(active);
    }

    default void setShowVip(boolean show) {
        setPrivilegeEnabled(show);
    }

    default void showVipBoard(BoardManager boardManager) {
        showThemeBoard(boardManager);
    }

    default void removeVipItems(BoardManager boardManager) {
        showEffectBoard(boardManager);
    }

    /**
     * VipUnlockDialog's name for purchaseByKey. Every caller builds the dialog with (IapItemType.X.getFrom(),
     * X.getTemplate().getId()), so the first value is the item type (its "from") and the second the template id.
     */
    default void launchVipPurchase(String itemFrom, String templateId) {
        purchaseByKey(itemFrom, templateId);
    }

    /**
     * Result of an unlock request: whether the user is VIP now, and the features asked for. The
     * controller calls onUnlockResult; implementations override the name they use.
     */
    interface VipCallback {
        default void onUnlockResult(boolean isVip, ArrayList<VipCode> vipCodes) {
            onVipResult(isVip, vipCodes);
        }

        default void onVipResult(boolean isVip, ArrayList<VipCode> vipCodes) {
            onResult(isVip, vipCodes);
        }

        default void onResult(boolean isVip, ArrayList<VipCode> vipCodes) {
            onVipPurchase(isVip, vipCodes);
        }

        default void onVipPurchase(boolean isVip, ArrayList<VipCode> vipCodes) {
        }
    }

    /**
     * Told when the user gives up unlocking a feature, so the board can take it out again.
     */
    interface VipItemCallback {
        default void onCancel() {
            onVipRevoked();
        }

        default void onVipRevoked() {
            onVipReset();
        }

        default void onVipReset() {
        }
    }
}
