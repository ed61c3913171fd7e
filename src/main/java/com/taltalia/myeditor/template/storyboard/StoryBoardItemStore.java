package com.taltalia.myeditor.template.storyboard;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.RollTemplateMapMgr;
import com.taltalia.myeditor.template.data.TemplateRollUtils;
import com.taltalia.myeditor.template.effect.TemplateManager;

import com.taltalia.myeditor.template.model.StyleCatItemModel;
import com.taltalia.myeditor.template.model.TemplatePackageInfo;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The sticker/gif items of the story board shared by the sticker screens: the template manager's
 * Giphy grid adds a downloaded gif here and removes a deleted one.
 */
public class StoryBoardItemStore {
    public static ArrayList<StoryBoardItemInfo> itemInfoList = new ArrayList<StoryBoardItemInfo>();

    /** The Giphy sticker items the sticker panel builds once and reuses (null until built). */
    public static ArrayList<StoryBoardItemInfo> cachedItems;

    protected StoryBoardItemStore() {
    }

    /**
     * The index of the category whose template ids (templateIdsByGroup, by category ttid) hold
     * templateId, or -1 when none does.
     */
    public static int findCategoryIndex(long templateId, List<StyleCatItemModel> categories,
                                        Map<String, List<Long>> templateIdsByGroup) {
        if (categories == null || templateIdsByGroup == null) {
            return -1;
        }
        for (int i = 0; i < categories.size(); i++) {
            StyleCatItemModel item = categories.get(i);
            if (item == null) {
                continue;
            }
            List<Long> ids = templateIdsByGroup.get(item.ttid);
            if (ids != null && ids.contains(templateId)) {
                return i;
            }
        }
        return -1;
    }

    /** The icon of the package with group code groupCode, or currentPath when there is none. */
    public static String getPackageIconPath(List<TemplatePackageInfo> packages, String groupCode, String currentPath) {
        if (packages != null && groupCode != null) {
            for (TemplatePackageInfo info : packages) {
                if (info != null && groupCode.equals(info.strGroupCode) && info.strIcon != null && info.strIcon.length() > 0) {
                    return info.strIcon;
                }
            }
        }
        return currentPath;
    }

    /** Same as getPackageIconPath, as the sticker panel calls it. */
    public static String resolveStrPath(List<TemplatePackageInfo> packages, String groupCode, String currentPath) {
        return getPackageIconPath(packages, groupCode, currentPath);
    }

    /**
     * Puts the installed template ids of roll groupCode into templateIdsByGroup (fresh, so a
     * download just installed shows); a group with no installed templates keeps the ids it had.
     */
    public static void addGroupTemplateIds(Map<String, List<Long>> templateIdsByGroup, String groupCode) {
        if (templateIdsByGroup == null || TextUtils.isEmpty(groupCode)) {
            return;
        }
        RollTemplateMapMgr.updateRollTemplateMapInfo(null);
        List<Long> ids = RollTemplateMapMgr.getTemplateIds(groupCode);
        if (!ids.isEmpty() || !templateIdsByGroup.containsKey(groupCode)) {
            templateIdsByGroup.put(groupCode, ids);
        }
    }

    /** Same as addGroupTemplateIds, as the subtitle panel calls it. */
    public static void collectGroupTemplateIds(Map<String, List<Long>> templateIdsByGroup, String groupCode) {
        addGroupTemplateIds(templateIdsByGroup, groupCode);
    }

    /**
     * One roll tab (type 1, ttid = roll code, title) per roll of list, each once. With
     * onlyInstalled a roll is kept only when it is installed, unless builtIn (built-in rolls are
     * listed even before they are downloaded).
     */
    public static List<StyleCatItemModel> buildStyleCatItems(List<TemplateInfo> list, boolean onlyInstalled, boolean builtIn) {
        List<StyleCatItemModel> items = new ArrayList<StyleCatItemModel>();
        if (list == null) {
            return items;
        }
        for (TemplateInfo info : list) {
            if (info == null || TextUtils.isEmpty(info.ttid)) {
                continue;
            }
            if (onlyInstalled && !builtIn && !isInstalled(info.ttid)) {
                continue;
            }
            StyleCatItemModel item = new StyleCatItemModel(1, info.ttid, info.strTitle);
            item.strPath = info.strIcon;
            if (!items.contains(item)) {
                items.add(item);
            }
        }
        return items;
    }

    /** Same as buildStyleCatItems, as the subtitle panel calls it. */
    public static List<StyleCatItemModel> buildCategoryModels(List<TemplateInfo> list, boolean onlyInstalled, boolean builtIn) {
        return buildStyleCatItems(list, onlyInstalled, builtIn);
    }

    private static boolean isInstalled(String rollCode) {
        return TemplateRollUtils.isRollInstalled(rollCode) || !RollTemplateMapMgr.getTemplateIds(rollCode).isEmpty();
    }

    /**
     * Fills items with the group's templates: its installed templates (id, path) when there
     * are any, else the roll itself (from first, then second) as one item still to download.
     */
    public static void fillStoryBoardItems(ArrayList<StoryBoardItemInfo> items, List<TemplateInfo> first,
                                           List<TemplateInfo> second, String groupCode) {
        if (items == null || TextUtils.isEmpty(groupCode)) {
            return;
        }
        List<Long> ids = RollTemplateMapMgr.getTemplateIds(groupCode);
        for (Long id : ids) {
            String path = TemplateManager.getInstance().getTemplatePath(id);
            if (path == null) {
                continue;
            }
            StoryBoardItemInfo item = new StoryBoardItemInfo();
            item.lTemplateId = id;
            item.mEffectInfo = new EffectInfoModel(id, path);
            items.add(item);
        }
        if (!items.isEmpty()) {
            return;
        }
        TemplateInfo roll = TemplateManager.findTemplate(groupCode, first, second);
        if (roll != null) {
            StoryBoardItemInfo item = new StoryBoardItemInfo();
            item.mFontInfo = roll;
            items.add(item);
        }
    }
}
