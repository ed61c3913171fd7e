package com.taltalia.myeditor.template.storyboard;

import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;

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
}
