/*
 * Builds the effect tool entries for one storyboard, keyed by mode id, and returns them in a
 * configurable order. The constructor fills a LinkedHashMap, then
 * MainToolProvider.retainAllowedTools prunes it to the allowed modes, so both steps finish before
 * getEffectToolItems reads the map. Items whose effect count on the storyboard is above zero are
 * built with a true flag; the rest use the shorter constructor or false.
 */
package com.taltalia.myeditor.editor.provider;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.util.effect.BubbleStateFactory;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.config.AppConfig;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.galtafen.framework.util.IdCodec;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import xiaoying.engine.storyboard.QStoryboard;

/**
 * Provide tools in effect selections
 */
public class EffectToolProvider {
    private Context mContext;
    private Map<Integer, EditorToolItem> toolItemMap;
    private QStoryboard storyboard;

    private List<Integer> allowedToolModes;

    public EffectToolProvider(Context context, QStoryboard storyboard, List<Integer> allowedToolModes) {
        mContext = context;

        toolItemMap = new LinkedHashMap<>();
        this.storyboard = storyboard;
        this.allowedToolModes = allowedToolModes;

        initEffectToolItems();

        // Runs after initEffectToolItems so pruning sees every entry; a null or empty
        // allowedToolModes leaves the map untouched.
        MainToolProvider.retainAllowedTools(toolItemMap, this.allowedToolModes);
    }

    private void initEffectToolItems() {
        // Each count comes from BubbleStateFactory for one effect type code and only feeds the
        // boolean flag below, e.g. a subtitle count of 2 gives true, 0 gives false.
        int subtitleCount = BubbleStateFactory.getEffectCount(storyboard, 3);
        int collageCount = BubbleStateFactory.getEffectCount(storyboard, 20);
        int mosaicCount = BubbleStateFactory.getEffectCount(storyboard, 40);
        int stickerCount = BubbleStateFactory.getEffectCount(storyboard, 8);
        int fxCount = BubbleStateFactory.getEffectCount(storyboard, 6);

        EditorToolItem collage, mosaic, watermark, subtitle, mix, dub, sticker, fx;
        //effect
        collage = new EditorToolItem(2001, R.drawable.editor_icon_effect_collage_tool, mContext.getString(R.string.xiaoying_str_com_home_edit_pip), collageCount > 0);
        dub = new EditorToolItem(2006, R.drawable.editor_icon_effect_dubbing_tool, mContext.getString(R.string.xiaoying_str_ve_dub_title));
        fx = new EditorToolItem(2004, R.drawable.editor_icon_effect_fx_tool, mContext.getString(R.string.xiaoying_str_ve_animate_frame_title), fxCount > 0);
        mix = new EditorToolItem(2005, R.drawable.editor_icon_effect_music_tool, mContext.getString(R.string.xiaoying_str_ve_multi_bgm_title));
        sticker = new EditorToolItem(2003, R.drawable.editor_icon_effect_sticker_tool_icon, mContext.getString(R.string.xiaoying_str_editor_sticker_title), stickerCount > 0);
        subtitle = new EditorToolItem(2002, R.drawable.editor_icon_effect_subtitle_tool, mContext.getString(R.string.xiaoying_str_ve_subtitle_title), subtitleCount > 0);
        mosaic = new EditorToolItem(2007, R.drawable.editor_icon_effect_mosaic_tool, mContext.getString(R.string.xiaoying_str_ve_mosaic_title), mosaicCount > 0);
        watermark = new EditorToolItem(2008, R.drawable.editor_icon_effect_watermark_tool, mContext.getString(R.string.xiaoying_str_editor_custom_watermark_short));

        // Insertion order here is the fallback display order: 2005, 2002, 2007 when mosaic is
        // enabled, 2003, 2008, 2001, 2004, 2006.
        toolItemMap.put(2005, mix);
        toolItemMap.put(2002, subtitle);
        if (AppConfig.getInstance().isMosaicEnabled()) {
            toolItemMap.put(2007, mosaic);
        }
        toolItemMap.put(2003, sticker);
        toolItemMap.put(2008, watermark);
        toolItemMap.put(2001, collage);
        toolItemMap.put(2004, fx);
        toolItemMap.put(2006, dub);
    }

    /**
     * Get all effect tools
     */
    public ArrayList<EditorToolItem> getEffectToolItems() {
        ArrayList<EditorToolItem> toolItems = new ArrayList<>();
        // The configured order is a comma-separated list of mode ids; an empty or null string
        // falls through to map order.
        String effectOrderStr = EditorConfigManager.getEffectToolOrder();
        if (!TextUtils.isEmpty(effectOrderStr)) {
            String[] orderIds = effectOrderStr.split(",");
            int[] intOrderIds = new int[orderIds.length];
            for (int i = 0; i < orderIds.length; i++) {
                intOrderIds[i] = IdCodec.parseInt(orderIds[i]);
            }

            // Walks ids in configured order and skips any id with no entry, such as a mode pruned
            // by retainAllowedTools or mosaic when disabled; e.g. "2003,2002,9999" yields sticker
            // then subtitle. An id listed twice adds the same item twice, and tools absent from
            // the string are left out.
            for (int anIntOrderIds : intOrderIds) {
                int effectItemKey = anIntOrderIds;
                EditorToolItem item = toolItemMap.get(effectItemKey);
                if (item != null) {
                    toolItems.add(item);
                }
            }
        } else {
            toolItems.addAll(toolItemMap.values());
        }

        return toolItems;
    }
}
