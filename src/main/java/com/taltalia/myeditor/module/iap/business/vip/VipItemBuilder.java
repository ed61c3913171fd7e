/*
 * Turns VIP codes into product function ids and into display items (a title string and a drawable)
 * for VIP screens, using static methods with no shared state. getFunctionId feeds buildItem, which
 * asks the assets service and VipFuncCache whether to drop an item or mark it ad-unlockable.
 * buildDialogItem gives the same kind of titles and icons without those checks, and buildItemList
 * and build wrap the two builders for lists and single entries. Both builders leave title null and
 * resId 0 for codes they do not recognise.
 */
package com.taltalia.myeditor.module.iap.business.vip;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapItemType;
import com.taltalia.myeditor.module.iap.IapServiceHolder;
import com.taltalia.myeditor.module.iap.VipCode;
import com.taltalia.myeditor.module.iap.business.auth.VipFuncCache;
import com.taltalia.myeditor.module.iap.business.product.IapProductType;

import java.util.ArrayList;
import java.util.List;

/**
 * Stateless; every member is static apart from the nested VipItem.
 */
public class VipItemBuilder {

    /**
     * 是否是激励广告可解锁
     */
    private static boolean isAdUnlockable(String functionId) {
        // Delegates to the assets service; buildItem sets adUnlock to 1 when this returns true.
        return IapServiceHolder.getAssetsService().isAdUnlockable(functionId);
    }

    /**
     * 是否是隐藏的
     */
    private static boolean isHidden(String functionId) {
        // A true result makes buildItem return null for the code.
        return IapServiceHolder.getAssetsService().isHidden(functionId);
    }

    /**
     * Resolves the id in two steps: a matching IapItemType wins and its template type is used, and
     * only when getTypeByCode returns null does the explicit VipCode chain pick the product type.
     * A code matched by neither yields an empty string rather than null.
     */
    public static String getFunctionId(Integer vipCode) {
        IapItemType itemType = IapItemType.getTypeByCode(vipCode);
        IapProductType type;
        if (itemType != null) {
            type = itemType.getTemplate();
        } else if (vipCode == VipCode.VIP_ALL.code) {
            type = IapProductType.TEMPLATE_THEME;
        } else if (vipCode == VipCode.VIP_FILTER.code) {
            type = IapProductType.TEMPLATE_FILTER;
        } else if (vipCode == VipCode.VIP_STICKER.code) {
            type = IapProductType.TEMPLATE_STICKER;
        } else if (vipCode == VipCode.VIP_MAGIC_SOUND.code) {
            type = IapProductType.MAGIC_SOUND;
        } else if (vipCode == VipCode.VIP_BACKGROUND.code) {
            type = IapProductType.CUSTOMIZED_BACKGROUND;
        } else if (vipCode == VipCode.VIP_ANIM_SUBTITLE.code) {
            type = IapProductType.ANIM_TITLE;
        } else if (vipCode == VipCode.VIP_NORMAL_SUBTITLE.code) {
            type = IapProductType.TEMPLATE_SUBTITLE;
        } else if (vipCode == VipCode.VIP_MOSAIC.code) {
            type = IapProductType.MOSAIC;
        } else if (vipCode == VipCode.VIP_MUSIC_EXTRACT.code) {
            type = IapProductType.AUDIO_EXTRA;
        } else if (vipCode == VipCode.VIP_DURATION_LIMIT.code) {
            type = IapProductType.DURATION_LIMIT;
        } else if (vipCode == VipCode.VIP_KEY_FRAME.code) {
            type = IapProductType.KEY_FRAME;
        } else if (vipCode == VipCode.VIP_VIDEO_PARAM.code) {
            type = IapProductType.VIDEO_PARAM_ADJUST;
        } else if (vipCode == VipCode.VIP_CUSTOMIZE_WM.code) {
            type = IapProductType.USER_WATER_MARK;
        } else if (vipCode == VipCode.VIP_720HD.code) {
            type = IapProductType.HD_720p;
        } else if (vipCode == VipCode.VIP_1080HD.code) {
            type = IapProductType.HD_1080p;
        } else if (vipCode == VipCode.VIP_2K.code) {
            type = IapProductType.HD_2k;
        } else if (vipCode == VipCode.VIP_4K.code) {
            type = IapProductType.HD_4k;
        } else if (vipCode == VipCode.VIP_FX.code) {
            type = IapProductType.TEMPLATE_EFFECTS;
        } else if (vipCode == VipCode.VIP_TRANSITION.code) {
            type = IapProductType.TEMPLATE_TRANSITION;
        } else if (vipCode == VipCode.VIP_FONT.code) {
            type = IapProductType.TEMPLATE_FONT;
        } else if (vipCode == VipCode.VIP_WATERMARK.code) {
            type = IapProductType.WATER_MARK;
        } else {
            // Codes outside this chain end here, such as VIP_THEME, VIP_RECORD_MAGIC_SOUND or
            // VIP_TEXT_ANIM when IapItemType does not know them.
            return "";
        }
        return type.getId();
    }


    /**
     * 是否受限制
     */
    private static boolean isRestricted(String code) {
        // buildItem treats a true result as a restriction and drops the item.
        return VipFuncCache.isTypeTwo(code);
    }

    /**
     * Returns null for a null code and for codes that the assets service hides or VipFuncCache
     * restricts. Otherwise it returns a new VipItem whose title and icon come from the code, with
     * adUnlock set when a reward ad can unlock the function. For example, VIP_FILTER that is
     * neither hidden nor restricted but is ad-unlockable yields adUnlock 1, the filter title and
     * the function_12 drawable.
     */
    public static VipItem buildItem(Context context, Integer vipCode) {
        if (vipCode == null)
            return null;

        VipItem item = new VipItem(vipCode);
        // Computed for every code, but only the checks in the final else branch read it.
        String functionId = getFunctionId(vipCode);
        // VIP_ALL, VIP_FX, VIP_TRANSITION and VIP_FONT bypass the hidden, restricted and ad-unlock
        // checks, so buildItem never returns null for these four.
        if (vipCode == VipCode.VIP_ALL.code) {
            // VIP_ALL 不设置标题和图标
        } else if (vipCode == VipCode.VIP_FX.code) {
            item.title = context.getString(R.string.xiaoying_str_editor_vip_effect);
            item.resId = R.drawable.iap_vip_function_11;
        } else if (vipCode == VipCode.VIP_TRANSITION.code) {
            item.title = context.getString(R.string.xiaoying_str_editor_vip_transition);
            item.resId = R.drawable.iap_vip_function_18;
        } else if (vipCode == VipCode.VIP_FONT.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_font);
            item.resId = R.drawable.iap_vip_function_19;
        } else {
            // Hidden is checked before restricted; either one drops the item before adUnlock or
            // the title is set.
            if (isHidden(functionId)) {
                return null;
            }
            if (isRestricted(functionId)) {
                return null;
            }
            // Otherwise adUnlock stays 0, since VipItem's int field starts at zero.
            if (isAdUnlockable(functionId)) {
                item.adUnlock = 1;
            }
            // Some codes share a drawable: both subtitle codes use function_9, and VIP_MAGIC_SOUND
            // and VIP_RECORD_MAGIC_SOUND both use function_6.
            if (vipCode == VipCode.VIP_THEME.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_theme);
                item.resId = R.drawable.iap_vip_function_8;
            } else if (vipCode == VipCode.VIP_FILTER.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_filter);
                item.resId = R.drawable.iap_vip_function_12;
            } else if (vipCode == VipCode.VIP_STICKER.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_paster);
                item.resId = R.drawable.iap_vip_function_10;
            } else if (vipCode == VipCode.VIP_MAGIC_SOUND.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_voice_changed);
                item.resId = R.drawable.iap_vip_function_6;
            } else if (vipCode == VipCode.VIP_BACKGROUND.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_item_custom_bg_title);
                item.resId = R.drawable.iap_vip_function_13;
            } else if (vipCode == VipCode.VIP_ANIM_SUBTITLE.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_item_animated_text_title);
                item.resId = R.drawable.iap_vip_function_9;
            } else if (vipCode == VipCode.VIP_NORMAL_SUBTITLE.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_caption);
                item.resId = R.drawable.iap_vip_function_9;
            } else if (vipCode == VipCode.VIP_MOSAIC.code) {
                item.title = context.getString(R.string.xiaoying_str_ve_mosaic_title);
                item.resId = R.drawable.iap_vip_function_5;
            } else if (vipCode == VipCode.VIP_MUSIC_EXTRACT.code) {
                item.title = context.getString(R.string.xiaoying_str_template_audio_extract);
                item.resId = R.drawable.iap_vip_function_1;
            } else if (vipCode == VipCode.VIP_DURATION_LIMIT.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_apply_duration_limit);
                item.resId = R.drawable.iap_vip_function_14;
            } else if (vipCode == VipCode.VIP_KEY_FRAME.code) {
                item.title = context.getString(R.string.xiaoying_str_template_key_frame);
                item.resId = R.drawable.iap_vip_function_7;
            } else if (vipCode == VipCode.VIP_VIDEO_PARAM.code) {
                item.title = context.getString(R.string.xiaoying_str_vip_item_adjust_title);
                item.resId = R.drawable.iap_vip_function_4;
            } else if (vipCode == VipCode.VIP_CUSTOMIZE_WM.code) {
                item.title = context.getString(R.string.xiaoying_str_editor_custom_watermark);
                item.resId = R.drawable.iap_vip_function_3;
            } else if (vipCode == VipCode.VIP_WATERMARK.code) {
                item.title = context.getString(R.string.xiaoying_str_editor_remove_watermark);
                item.resId = R.drawable.iap_vip_function_2;
            } else if (vipCode == VipCode.VIP_720HD.code) {
                item.title = context.getString(R.string.xiaoying_str_hd_action_height_720p);
                item.resId = R.drawable.iap_vip_function_17;
            } else if (vipCode == VipCode.VIP_2K.code) {
                item.title = context.getString(R.string.viva_publish_2k_item_title);
                item.resId = R.drawable.iap_vip_function_20;
            } else if (vipCode == VipCode.VIP_4K.code) {
                item.title = context.getString(R.string.viva_publish_4k_item_title);
                item.resId = R.drawable.iap_vip_function_16;
            } else if (vipCode == VipCode.VIP_1080HD.code) {
                item.title = context.getString(R.string.xiaoying_str_hd_action_full_1080p);
                item.resId = R.drawable.iap_vip_function_15;
            } else if (vipCode == VipCode.VIP_RECORD_MAGIC_SOUND.code) {
                item.title = context.getString(R.string.xiaoying_str_edit_record_voice_changer);
                item.resId = R.drawable.iap_vip_function_6;
            } else if (vipCode == VipCode.VIP_TEXT_ANIM.code) {
                item.title = context.getString(R.string.xiaoying_str_edit_text_anim);
                item.resId = R.drawable.iap_vip_function_25;
            }
        }
        // A code that passes the checks but matches no branch still returns an item, with a null
        // title and resId 0.
        return item;
    }

    /**
     * 与buildItem类似，但不做隐藏、受限和广告解锁的判断，时长限制和水印使用另外的名称
     */
    public static VipItem buildDialogItem(Context context, Integer vipCode) {
        // Unlike buildItem, this resolves no function id and queries no service, so any non-null
        // code yields an item.
        if (vipCode == null)
            return null;

        VipItem item = new VipItem(vipCode);
        if (vipCode == VipCode.VIP_ALL.code) {
            // VIP_ALL 不设置标题和图标
        } else if (vipCode == VipCode.VIP_FX.code) {
            item.title = context.getString(R.string.xiaoying_str_editor_vip_effect);
            item.resId = R.drawable.iap_vip_function_11;
        } else if (vipCode == VipCode.VIP_TRANSITION.code) {
            item.title = context.getString(R.string.xiaoying_str_editor_vip_transition);
            item.resId = R.drawable.iap_vip_function_18;
        } else if (vipCode == VipCode.VIP_FONT.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_font);
            item.resId = R.drawable.iap_vip_function_19;
        } else if (vipCode == VipCode.VIP_THEME.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_apply_theme);
            item.resId = R.drawable.iap_vip_function_8;
        } else if (vipCode == VipCode.VIP_FILTER.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_apply_filter);
            item.resId = R.drawable.iap_vip_function_12;
        } else if (vipCode == VipCode.VIP_STICKER.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_apply_paster);
            item.resId = R.drawable.iap_vip_function_10;
        } else if (vipCode == VipCode.VIP_MAGIC_SOUND.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_apply_voice_changed);
            item.resId = R.drawable.iap_vip_function_6;
        } else if (vipCode == VipCode.VIP_BACKGROUND.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_item_custom_bg_title);
            item.resId = R.drawable.iap_vip_function_13;
        } else if (vipCode == VipCode.VIP_ANIM_SUBTITLE.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_item_animated_text_title);
            item.resId = R.drawable.iap_vip_function_9;
        } else if (vipCode == VipCode.VIP_NORMAL_SUBTITLE.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_apply_caption);
            item.resId = R.drawable.iap_vip_function_9;
        } else if (vipCode == VipCode.VIP_MOSAIC.code) {
            item.title = context.getString(R.string.xiaoying_str_ve_mosaic_title);
            item.resId = R.drawable.iap_vip_function_5;
        } else if (vipCode == VipCode.VIP_MUSIC_EXTRACT.code) {
            item.title = context.getString(R.string.xiaoying_str_template_audio_extract);
            item.resId = R.drawable.iap_vip_function_1;
        } else if (vipCode == VipCode.VIP_DURATION_LIMIT.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_item_duration_limie_title);
            item.resId = R.drawable.iap_vip_function_14;
        } else if (vipCode == VipCode.VIP_KEY_FRAME.code) {
            item.title = context.getString(R.string.xiaoying_str_template_key_frame);
            item.resId = R.drawable.iap_vip_function_7;
        } else if (vipCode == VipCode.VIP_VIDEO_PARAM.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_item_adjust_title);
            item.resId = R.drawable.iap_vip_function_4;
        } else if (vipCode == VipCode.VIP_CUSTOMIZE_WM.code) {
            item.title = context.getString(R.string.xiaoying_str_editor_custom_watermark);
            item.resId = R.drawable.iap_vip_function_3;
        } else if (vipCode == VipCode.VIP_WATERMARK.code) {
            item.title = context.getString(R.string.xiaoying_str_vip_item_water_mark_title);
            item.resId = R.drawable.iap_vip_function_2;
        } else if (vipCode == VipCode.VIP_720HD.code) {
            item.title = context.getString(R.string.xiaoying_str_hd_action_height_720p);
            item.resId = R.drawable.iap_vip_function_17;
        } else if (vipCode == VipCode.VIP_2K.code) {
            item.title = context.getString(R.string.viva_publish_2k_item_title);
            item.resId = R.drawable.iap_vip_function_20;
        } else if (vipCode == VipCode.VIP_4K.code) {
            item.title = context.getString(R.string.viva_publish_4k_item_title);
            item.resId = R.drawable.iap_vip_function_16;
        } else if (vipCode == VipCode.VIP_1080HD.code) {
            item.title = context.getString(R.string.xiaoying_str_hd_action_full_1080p);
            item.resId = R.drawable.iap_vip_function_15;
        } else if (vipCode == VipCode.VIP_RECORD_MAGIC_SOUND.code) {
            item.title = context.getString(R.string.xiaoying_str_edit_record_voice_changer);
            item.resId = R.drawable.iap_vip_function_6;
        } else if (vipCode == VipCode.VIP_TEXT_ANIM.code) {
            item.title = context.getString(R.string.xiaoying_str_edit_text_anim);
            item.resId = R.drawable.iap_vip_function_25;
        }
        // Unrecognised codes come back with title null and resId 0, and so do codes that buildItem
        // would filter out.
        return item;
    }

    /**
     * Keeps the input order and drops null entries and codes for which buildItem returns null.
     * Neither builder sets visible to false, so every item built here passes that test. A null
     * list throws NullPointerException at the for-each.
     */
    public static List<VipItem> buildItemList(Context context, List<Integer> vipCodeList) {
        List<VipItem> list = new ArrayList<>();
        for (Integer vipCode : vipCodeList) {
            VipItem item = buildItem(context, vipCode);
            if (item != null && item.visible) {
                list.add(item);
            }
        }
        // Returns an empty list, not null, when the input is empty or every code is filtered.
        return list;
    }

    /**
     * The VIP page's item for a VIP source (e.g. 14-17 = HD 720p/1080p/2K/4K export): the dialog
     * item of that code; never null.
     */
    public static VipItem build(android.app.Activity activity, int vipSource) {
        // The int is autoboxed to a non-null Integer, and the activity serves as the Context for
        // string lookups.
        return buildDialogItem(activity, vipSource);
    }

    /**
     * A plain mutable holder; the builders fill its public fields after construction.
     */
    public static class VipItem {

        /**
         * Drawable resource id; 0 when the code matched no branch.
         */
        public int resId;
        /**
         * Localised title read from the Context, or null when no branch set it.
         */
        public String title;
        /**
         * Holds the code passed to the builder, unboxed.
         */
        public int vipCode;
        /**
         * Starts true and is read by buildItemList.
         */
        public boolean visible = true;
        /**
         * 1 when buildItem found the function ad-unlockable, otherwise 0; buildDialogItem never
         * sets it.
         */
        public int adUnlock;

        public VipItem(int vipCode) {
            this.vipCode = vipCode;
        }
    }
}
