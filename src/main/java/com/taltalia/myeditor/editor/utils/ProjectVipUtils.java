package com.taltalia.myeditor.editor.utils;

import java.util.List;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * ExportController's names for the VIP features a project uses (twin of ProgressSizeRunnable,
 * which ExportFlow calls): the locked VIP codes of the storyboard and their resource ids.
 */
public class ProjectVipUtils {

    public static List<Integer> getUsedVipIds(QStoryboard storyboard) {
        return ProgressSizeRunnable.collectVipFuncs(storyboard);
    }

    public static List<String> getUsedVipInfo(QStoryboard storyboard, List<Integer> vipIds) {
        return ProgressSizeRunnable.collectVipTtids(storyboard, vipIds);
    }
}
