/*
 * Builds the clip tool entries keyed by mode id, prunes them to an allowed set and returns them
 * either in a saved order or as a reduced default group. The constructor fills the LinkedHashMap,
 * a list of default modes and a separate delete item, then calls retainAllowedTools, which
 * EffectToolProvider also uses on its own map. getOrderedToolItems reads the saved order from
 * EditorConfigManager on each call, falls back to map order when the saved order names an unknown
 * id, and in grouping mode keeps only the default modes plus the delete item.
 */
package com.taltalia.myeditor.editor.provider;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editor.common.model.EditorToolItem;
import com.taltalia.myeditor.editor.common.config.EditorConfigManager;
import com.galtafen.framework.util.IdCodec;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MainToolProvider {
    private Context mContext;
    private Map<Integer, EditorToolItem> toolItemMap;

    /**
     * Modes kept when getOrderedToolItems is called with isGrouping true; membership only filters,
     * the order still comes from the ordered list.
     */
    private List<Integer> defaultToolModes;

    /**
     * Held outside toolItemMap, so it is never pruned by retainAllowedTools and never appears in
     * the ungrouped list; grouping appends it last.
     */
    private EditorToolItem deleteToolItem;
    private List<Integer> allowedToolModes;


    public MainToolProvider(Context context, List<Integer> allowedToolModes) {
        mContext = context;

        toolItemMap = new LinkedHashMap<>();
        defaultToolModes = new ArrayList<>();
        this.allowedToolModes = allowedToolModes;

        initToolItems();

        retainAllowedTools(toolItemMap, this.allowedToolModes);
    }

    /**
     * Removes every key not in allowedToolModes from the given map in place; a null or empty list
     * means no restriction and returns at once. Keys are collected first and removed afterwards
     * because removing through the map while iterating its keySet would throw
     * ConcurrentModificationException.
     */
    public static void retainAllowedTools(final Map<Integer, EditorToolItem> toolItemMap, final List<Integer> allowedToolModes) {
        if(allowedToolModes == null || allowedToolModes.isEmpty()) {
            return;
        }

        final Set<Integer> toolItems = toolItemMap.keySet();

        List<Integer> removeItems = new ArrayList<>();
        for(Integer toolItem : toolItems) {
            if(allowedToolModes.contains(toolItem)) {

            } else {
                removeItems.add(toolItem);
            }
        }

        for(Integer removeItem : removeItems) {
            toolItemMap.remove(removeItem);
        }
    }

    private void initToolItems() {
        EditorToolItem effectFilter, rateFilter, clipDuration, splitClip, mute, clipDub, speedChange, paramsAdjust, reverseClip, rotate, transition, animation, clipOrder, changeClip;

        effectFilter = new EditorToolItem(1001, R.drawable.editor_icon_filter_tool, mContext.getString(R.string.xiaoying_str_ve_effect_title));
        paramsAdjust = new EditorToolItem(1002, R.drawable.editor_icon_param_adjust_tool, mContext.getString(R.string.xiaoying_str_ve_video_param_adjust));
        rateFilter = new EditorToolItem(1006, R.drawable.editor_icon_ratio_tool, mContext.getString(R.string.xiaoying_str_ve_edit_ratio_title));
        transition = new EditorToolItem(1011, R.drawable.editor_icon_clip_transition_tool, mContext.getString(R.string.xiaoying_str_ve_transition_title));
        animation = new EditorToolItem(1017, R.drawable.editor_icon_clip_anim_on_tool, mContext.getString(R.string.xiaoying_str_ve_edit_pic_anim_title));
        splitClip = new EditorToolItem(1004, R.drawable.editor_icon_split_tool, mContext.getString(R.string.xiaoying_str_ve_split_clip_title));
        changeClip = new EditorToolItem(1019, R.drawable.editor_icon_clip_magic_sound, mContext.getString(R.string.xiaoying_str_clip_func_magic_sound));
        String clipOrg = mContext.getString(R.string.xiaoying_str_ve_basic_trim_title);
        String clipDurationOrg = mContext.getString(R.string.xiaoying_str_ve_img_duration_title);
        // The label joins the two strings as first(second).
        clipDuration = new EditorToolItem(1003, R.drawable.editor_icon_trim_tool, clipOrg + "(" + clipDurationOrg + ")");
        speedChange = new EditorToolItem(1005, R.drawable.editor_icon_speed_tool, mContext.getString(R.string.xiaoying_str_ve_basic_speed_tool_title));

        mute = new EditorToolItem(1007, R.drawable.editor_icon_tool_mute_on, mContext.getString(R.string.xiaoying_str_ve_basic_mute_title));
        clipDub = new EditorToolItem(1009, R.drawable.editor_icon_duplicate_tool, mContext.getString(R.string.xiaoying_str_ve_basic_duplicate_title));
        reverseClip = new EditorToolItem(1010, R.drawable.editor_icon_reverse_tool, mContext.getString(R.string.xiaoying_str_ve_basic_more_menu_reverse_title));
        clipOrder = new EditorToolItem(1018, R.drawable.editor_icon_clip_order_tool, mContext.getString(R.string.xiaoying_str_clip_order_title));

        rotate = new EditorToolItem(1013, R.drawable.editor_icon_rotate_tool, mContext.getString(R.string.xiaoying_str_ve_basic_rotate_title));

        toolItemMap.put(1001, effectFilter);
        toolItemMap.put(1006, rateFilter);
        toolItemMap.put(1003, clipDuration);
        toolItemMap.put(1004, splitClip);
        toolItemMap.put(1019, changeClip);
        toolItemMap.put(1009, clipDub);

        toolItemMap.put(1005, speedChange);
        toolItemMap.put(1002, paramsAdjust);
        toolItemMap.put(1010, reverseClip);
        toolItemMap.put(1007, mute);


        toolItemMap.put(1013, rotate);
        toolItemMap.put(1011, transition);
        toolItemMap.put(1017, animation);

        toolItemMap.put(1012, new EditorToolItem(1012, R.drawable.editor_icon_clip_multiselect_tool, mContext.getString(R.string.xiaoying_str_ve_storyboard_title_btn_text_multiselect)));
        toolItemMap.put(1018, clipOrder);

        // Stored under key 3 rather than a 1000-range id, so a saved order or allowed list must
        // use 3 to include it.
        toolItemMap.put(3, new EditorToolItem(3, R.drawable.editor_icon_sort_tool, mContext.getString(R.string.xiaoying_str_edit_preview_sorting)));

        deleteToolItem = new EditorToolItem(1008, R.drawable.editor_icon_clip_delete_tool, mContext.getString(R.string.xiaoying_str_com_delete_title));

        // Default group: 1001, 1005, 1002, 1019, 1007, 1011, 1017; a mode pruned from the map
        // cannot appear even if listed here.
        defaultToolModes.add(1001);
        defaultToolModes.add(1005);
        defaultToolModes.add(1002);
        defaultToolModes.add(1019);
        defaultToolModes.add(1007);
        defaultToolModes.add(1011);
        defaultToolModes.add(1017);
    }

    /**
     * Builds a fresh list on each call; when isGrouping is true it also rewrites coverResID on the
     * shared mute and animation items, which stays on those objects for later calls.
     */
    public ArrayList<EditorToolItem> getOrderedToolItems(boolean isGrouping) {
        ArrayList<EditorToolItem> toolItems = new ArrayList<>();
        String itemOrderStr = EditorConfigManager.getClipToolOrder();
        if (!TextUtils.isEmpty(itemOrderStr)) {
            String[] orderIds = itemOrderStr.split(",");
            int[] intOrderIds = new int[orderIds.length];
            for (int i = 0; i < orderIds.length; i++) {
                intOrderIds[i] = IdCodec.parseInt(orderIds[i]);
            }

            for (int i = 0; i < intOrderIds.length; i++) {
                int editorToolItemKey = intOrderIds[i];
                // Stops at the first id without an entry; the size check below then discards the
                // partial list.
                if (toolItemMap.get(editorToolItemKey) == null) {
                    break;
                }
                toolItems.add(toolItemMap.get(editorToolItemKey));
            }

            // Any unknown or pruned id in the saved order makes the sizes differ, so the whole
            // saved order is replaced by map order, e.g. "1001,9999,1006" stops after 1001 and
            // yields map order.
            if (toolItems.size() != intOrderIds.length) {
                toolItems.clear();
                toolItems.addAll(toolItemMap.values());
            }

            // Tools missing from the saved order are keyed by their position in map order and
            // inserted at that position. E.g. map order [A, B, C] and saved "C,A" give [C, A]; B
            // sits at index 1, so add(1, B) yields [C, B, A].
            Map<Integer, EditorToolItem> toolItemMaps = new HashMap<>();
            List<EditorToolItem> toolItemList = new ArrayList<>(toolItemMap.values());
            for (int i = 0; i < toolItemList.size(); i++) {
                EditorToolItem editorToolItem = toolItemList.get(i);
                if (!toolItems.contains(editorToolItem)) {
                    toolItemMaps.put(i, editorToolItem);
                }
            }

            if (!toolItemMaps.isEmpty()) {
                Set<Map.Entry<Integer, EditorToolItem>> keys = toolItemMaps.entrySet();
                for (Map.Entry<Integer, EditorToolItem> entry : keys) {
                    toolItems.add(entry.getKey(), entry.getValue());
                }
            }
        } else {
            toolItems.addAll(toolItemMap.values());
        }

        if (isGrouping) {
            ArrayList<EditorToolItem> nowToolItems = new ArrayList<>();
            for (EditorToolItem editorToolItem : toolItems) {
                // Keeps items whose mode is a default mode, in the current list order; all others
                // are dropped.
                if (defaultToolModes.contains(editorToolItem.mode)) {
                    if (editorToolItem.mode == 1007) {
                        editorToolItem.coverResID = R.drawable.editor_icon_tool_mute_on;
                    } else if (editorToolItem.mode == 1017) {
                        editorToolItem.coverResID = R.drawable.editor_icon_clip_anim_on_tool;
                    }

                    nowToolItems.add(editorToolItem);
                    continue;
                }
            }
            // 过滤之后需要把删除添加到最后
            nowToolItems.add(deleteToolItem);
            toolItems.clear();
            toolItems = nowToolItems;
        }

        return toolItems;
    }
}
