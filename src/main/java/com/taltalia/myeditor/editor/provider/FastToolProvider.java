/*
 * Builds the fixed tool lists for the fast editing mode: clip tools and a separate pair of effect
 * tools, each held in a LinkedHashMap keyed by mode id so lists come back in insertion order. The
 * constructor fills both maps once and the getters only copy them.
 */
package com.taltalia.myeditor.editor.provider;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class FastToolProvider {

    private Context mContext;

    private Map<Integer, EditorToolItem> fastToolItems;
    /**
     * Effect tools kept apart from fastToolItems; subtitle and sticker reuse the mode ids 2002 and
     * 2003 used by the effect tool list.
     */
    private Map<Integer, EditorToolItem> fastEffectItems;

    public FastToolProvider(Context context) {
        mContext = context;

        fastToolItems = new LinkedHashMap<>();
        fastEffectItems = new LinkedHashMap<>();

        initFastToolItems();
    }

    private void initFastToolItems() {
        EditorToolItem effectFilter, rateFilter, clipDuration, clipTrim, bgm, subtitle, sticker;

        effectFilter = new EditorToolItem(1001, R.drawable.editor_fast_icon_filter_tool, mContext.getString(R.string.xiaoying_str_ve_effect_title));
        rateFilter = new EditorToolItem(1006, R.drawable.editor_fast_icon_ratio_tool, mContext.getString(R.string.xiaoying_str_ve_edit_ratio_title));
        clipDuration = new EditorToolItem(1005, R.drawable.editor_fast_icon_speed_tool, mContext.getString(R.string.xiaoying_str_ve_basic_speed_tool_title));
        // Built with the flag false here, unlike EffectToolProvider, which sets it from the
        // storyboard's effect count.
        subtitle = new EditorToolItem(2002, R.drawable.editor_fast_effect_subtitle_tool_icon, mContext.getString(R.string.xiaoying_str_ve_subtitle_title),false);
        clipTrim = new EditorToolItem(1003, R.drawable.editor_fast_icon_trim_tool, mContext.getString(R.string.xiaoying_str_ve_basic_trim_title));
        bgm = new EditorToolItem(2005, R.drawable.editor_fast_icon_effect_music_tool, mContext.getString(R.string.xiaoying_str_ve_bgm_title));
        sticker = new EditorToolItem(2003, R.drawable.editor_fast_effect_sticker_tool_icon, mContext.getString(R.string.xiaoying_str_editor_sticker_title),false);
        //effect_add fastEffectItems
        fastEffectItems.put(2002, subtitle);
        fastEffectItems.put(2003, sticker);

        // Insertion order is the returned order: 1001, 1006, 1005, 1003, 2005.
        fastToolItems.put(1001, effectFilter);
        fastToolItems.put(1006, rateFilter);
        fastToolItems.put(1005, clipDuration);
        fastToolItems.put(1003, clipTrim);
        fastToolItems.put(2005, bgm);
    }

    /**
     * Get tools of fast model.
     */
    public ArrayList<EditorToolItem> getFastToolItems() {
        // Returns a new list each call, so callers can reorder or remove entries without changing
        // the map; the item objects themselves are shared.
        ArrayList<EditorToolItem> toolItems = new ArrayList<>(fastToolItems.values());

        return toolItems;
    }


    /**
     * Get fast effect tools.
     */
    public ArrayList<EditorToolItem> getFastEffectItems() {
        ArrayList<EditorToolItem> toolItems = new ArrayList<>(fastEffectItems.values());

        return toolItems;
    }
}
