package com.taltalia.myeditor.editor.utils;

import com.taltalia.mobile.engine.project.EngineProject;
import com.taltalia.mobile.engine.project.ProjectWorkSpace;
import com.taltalia.myeditor.editorx.iap.VipPurchaseChecker;

import java.util.ArrayList;
import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * The VIP functions an export uses (ExportFlow): the codes of the VIP features in the storyboard
 * that the user has not unlocked, and the resource ids behind them (for the VIP dialog's tracking).
 * The check itself is VipPurchaseChecker's; nothing here unlocks anything.
 */
public class ProgressSizeRunnable {

    /**
     * Locked VIP codes of the storyboard (local purchase records), in VipPurchaseChecker's order.
     */
    public static List<Integer> collectVipFuncs(QStoryboard storyboard) {
        if (storyboard == null) {
            return new ArrayList<Integer>();
        }
        return VipPurchaseChecker.getLockedVipCodes(new ProjectWorkSpace(storyboard), true);
    }

    /**
     * Resource ids the storyboard uses for each of the given VIP codes, code after code.
     */
    public static List<String> collectVipTtids(QStoryboard storyboard, List<Integer> vipFuncs) {
        List<String> ttids = new ArrayList<String>();
        if (storyboard == null || vipFuncs == null) {
            return ttids;
        }
        EngineProject project = new ProjectWorkSpace(storyboard);
        for (Integer code : vipFuncs) {
            if (code != null) {
                ttids.addAll(getVipTtids(project, code));
            }
        }
        return ttids;
    }

    /**
     * Resource ids the project uses for one VIP code; empty when there are none.
     */
    public static List<String> getVipTtids(EngineProject project, int vipCode) {
        List<String> ids = VipPurchaseChecker.getPurchasedResourceIds(project, vipCode);
        return ids == null ? new ArrayList<String>() : ids;
    }
}
