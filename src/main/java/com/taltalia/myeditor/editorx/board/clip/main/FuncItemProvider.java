/*
 * Maps numeric function ids to icon and title resources and builds function lists for four list
 * types from fixed id arrays. Types 1, 2 and 3 pick their own arrays, and any other value falls
 * back to the default array. getItems, getItemCount and indexOf each repeat that mapping
 * separately. getItems makes fresh FuncItemInfo objects through createItem on every call. indexOf
 * gives an id's position in a type's full list so callers can restore the order.
 */
package com.taltalia.myeditor.editorx.board.clip.main;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.List;

public final class FuncItemProvider {
    public static final FuncItemProvider instance = new FuncItemProvider();
    /**
     * Array order is display order. No array holds a duplicate, so indexOf finds a single position
     * for each id.
     */
    private static final int[] defaultIds = {1006, 1024, 1004, 1008, 1003, 1005, 1007, 1021, 1023, 1011, 1022,
            2008, 1010, 1013, 1009, 1018};
    private static final int[] typeThreeIds = {1006, 1024, 1004, 1008, 1003, 1005, 1011, 1022, 2008, 1013, 1009,
            1018};
    private static final int[] typeOneIds = {1006, 1024, 1014, 1004, 1008, 1017, 1013, 1011, 1022, 2008, 1009,
            1018};
    private static final int[] typeTwoIds = {1020, 1008};

    private FuncItemProvider() {
        super();
    }

    /**
     * Ids with no case fall to the delete icon. That includes 1008, which appears in every array
     * but has no case here.
     */
    private final int getIconRes(int id) {
        switch (id) {
            case 1003:
                return R.drawable.editorx_icon_video_trim_n;
            case 1004:
                return R.drawable.editorx_sel_btn_clip_split;
            case 1005:
                return R.drawable.editorx_icon_speed_n;
            case 1006:
                return R.drawable.editorx_icon_ratio_n;
            case 1007:
                return R.drawable.super_timeline_audio_open_all;
            case 1009:
                return R.drawable.editorx_icon_duplicate_n;
            case 1010:
                return R.drawable.editorx_icon_reverser_n;
            case 1011:
                return R.drawable.editorx_sel_btn_clip_trans;
            case 1013:
                return R.drawable.editorx_icon_rotate_n;
            case 1014:
                return R.drawable.editorx_icon_pic_trim_n;
            case 1017:
                return R.drawable.editorx_icon_pic_anim_on;
            case 1018:
                return R.drawable.editorx_icon_order_n;
            case 1020:
                return R.drawable.editorx_icon_effect_edit;
            case 1021:
                return R.drawable.super_timeline_audio_mute_all;
            case 1022:
                return R.drawable.editorx_icon_adjust_n;
            case 1023:
                return R.drawable.editorx_icon_magic_sound;
            case 1024:
                return R.drawable.editorx_icon_bg_n;
            case 2008:
                return R.drawable.edit_icon_watermark_nor;
            default:
                return R.drawable.editorx_selector_clip_del;
        }
    }

    /**
     * Keeps the same id set as getIconRes, so an id with no case, such as 1008, gets both the
     * delete icon and the delete title.
     */
    private final int getTitleRes(int id) {
        switch (id) {
            case 1003:
                return R.string.xiaoying_str_ve_basic_trim_title;
            case 1004:
                return R.string.xiaoying_str_ve_split_clip_title;
            case 1005:
                return R.string.xiaoying_str_ve_basic_speed_tool_title;
            case 1006:
                return R.string.xiaoying_str_edit_clip_page_scale_title;
            case 1007:
                return R.string.xiaoying_str_ve_basic_mute_title;
            case 1009:
                return R.string.xiaoying_str_ve_basic_duplicate_title;
            case 1010:
                return R.string.xiaoying_str_ve_basic_more_menu_reverse_title;
            case 1011:
                return R.string.xiaoying_str_edit_clip_transition;
            case 1013:
                return R.string.xiaoying_str_ve_basic_rotate_title;
            case 1014:
                return R.string.xiaoying_str_ve_img_duration_title;
            case 1017:
                return R.string.xiaoying_str_ve_edit_pic_anim_title;
            case 1018:
                return R.string.xiaoying_str_clip_order_title;
            case 1020:
                return R.string.xiaoying_str_edit_clip_edit;
            case 1021:
                return R.string.xiaoying_str_edit_audio_vloume_text;
            case 1022:
                return R.string.xiaoying_str_ve_effect_title;
            case 1023:
                return R.string.xiaoying_str_vip_title_magic_sound;
            case 1024:
                return R.string.xiaoying_str_edit_clip_page_background_title;
            case 2008:
                return R.string.xiaoying_str_edit_clip_watermark;
            default:
                return R.string.xiaoying_str_com_delete_title;
        }
    }

    /**
     * Calls go through the shared instance, which is this object, since the constructor is private
     * and only the static field creates one.
     */
    public final FuncItemInfo createItem(int funId) {
        return new FuncItemInfo(funId, instance.getIconRes(funId), instance.getTitleRes(funId));
    }

    /**
     * Returns a new mutable ArrayList each time, so callers may insert and remove items without
     * affecting later calls. For example, getItems(2) yields two items, 1020 then 1008.
     */
    public final List<FuncItemInfo> getItems(int type) {
        List<FuncItemInfo> infos = new ArrayList<>();
        for (int id : (type != 1 ? type != 2 ? type != 3 ? defaultIds : typeThreeIds : typeTwoIds : typeOneIds)) {
            FuncItemInfo info = instance.createItem(id);
            // Id 2008 is set to funcType 2, the value the constructor already gives every item.
            if (id == 2008) {
                info.setFuncType(2);
            }
            infos.add(info);
        }
        return infos;
    }

    /**
     * This must use the same type mapping as getItems and indexOf.
     */
    public final int getItemCount(int type) {
        // An unknown type, such as 0 or 5, counts the default array, matching getItems.
        if (type == 1) {
            return typeOneIds.length;
        }
        if (type == 2) {
            return typeTwoIds.length;
        }
        if (type == 3) {
            return typeThreeIds.length;
        }
        return defaultIds.length;
    }

    public final int indexOf(int id, int type) {
        // Scans linearly and returns the first match. For type 0, id 1004 gives 2, and an id the
        // array lacks, such as 1014, gives -1.
        int[] ids = type == 1 ? typeOneIds : type == 2 ? typeTwoIds : 3 == type ? typeThreeIds : defaultIds;
        for (int i = 0; i < ids.length; i++) {
            if (id == ids[i]) {
                return i;
            }
        }
        return -1;
    }
}
