package com.taltalia.myeditor.template.category;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.model.StyleCatItemModel;
import com.taltalia.myeditor.template.storyboard.StoryBoardItemStore;

import java.util.List;
import java.util.Map;

/**
 * The style tabs of the subtitle roll panel under the names it uses; the rules are the story
 * board store's (StoryBoardItemStore): tabs from rolls, the tab holding a template, a roll's ids.
 */
public class StyleCatHelper {

    private StyleCatHelper() {
    }

    public static List<StyleCatItemModel> buildStyleCatList(List<TemplateInfo> list, boolean onlyInstalled, boolean builtIn) {
        return StoryBoardItemStore.buildStyleCatItems(list, onlyInstalled, builtIn);
    }

    /** Index of the style whose ids hold templateId, -1 when none. */
    public static int findStyleIndex(long templateId, List<StyleCatItemModel> styles, Map<String, List<Long>> idsByTtid) {
        return StoryBoardItemStore.findCategoryIndex(templateId, styles, idsByTtid);
    }

    /** Puts the installed template ids of roll ttid into idsByTtid. */
    public static void loadEffectIds(Map<String, List<Long>> idsByTtid, String ttid) {
        StoryBoardItemStore.addGroupTemplateIds(idsByTtid, ttid);
    }
}
