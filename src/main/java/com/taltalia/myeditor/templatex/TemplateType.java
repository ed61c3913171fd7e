/*
 * Enumerates template kinds, each with a fixed string value, and maps them to a numeric type id, a
 * display name, a string resource and an icon resource. THEME and THEME_MV differ only in their
 * value and share every other mapping. LOCAL_COLLAGE, TEMPLATE_MIX and TEXT_ANIMATION have no
 * mapping, so each lookup returns -1 or null for them. The value is what TemplateEventLog puts
 * into cache-hit event names and the templateModel key.
 */
package com.taltalia.myeditor.templatex;

import com.taltalia.myeditor.R;

public enum TemplateType {
    THEME("viva_template_theme"),
    THEME_MV("viva_template_album"),
    EFFECT_FILTER("viva_effectfilter"),
    BACKGROUND("viva_background"),
    FILTER("viva_normalfilter"),
    STICKER("viva_sticker"),
    TRANSITION("viva_transition"),
    SUBTITLE("viva_text"),
    FX("viva_effect"),
    FONT("viva_font"),
    LOCAL_COLLAGE("viva_local_collage"),
    TEMPLATE_MIX("viva_template_mix"),
    TEXT_ANIMATION("text_animation");
    
    /**
     * Set once by the constructor and only read through getValue.
     */
    private String value;

    private TemplateType(String value2) {
        this.value = value2;
    }

    /**
     * Mapped kinds get consecutive ids from 32769 to 32777, with THEME and THEME_MV sharing 32769;
     * unmapped kinds return -1.
     */
    public int getTypeId() {
        switch (this) {
            case THEME:
            case THEME_MV:
                return 32769;
            case EFFECT_FILTER:
                return 32770;
            case BACKGROUND:
                return 32771;
            case FILTER:
                return 32772;
            case STICKER:
                return 32773;
            case TRANSITION:
                return 32774;
            case SUBTITLE:
                return 32775;
            case FX:
                return 32776;
            case FONT:
                return 32777;
            default:
                return -1;
        }
    }

    /**
     * Names are fixed literals that do not follow the device locale, unlike getNameRes; unmapped
     * kinds return null, so callers must handle that.
     */
    public String getName() {
        if (this == THEME || this == THEME_MV) {
            return "主题";
        }
        if (this == EFFECT_FILTER) {
            return "特效滤镜";
        }
        if (this == BACKGROUND) {
            return "背景";
        }
        if (this == FILTER) {
            return "调色滤镜";
        }
        if (this == STICKER) {
            return "贴纸";
        }
        if (this == TRANSITION) {
            return "转场";
        }
        if (this == SUBTITLE) {
            return "字幕";
        }
        if (this == FX) {
            return "文字特效";
        }
        if (this == FONT) {
            return "字体";
        }
        return null;
    }

    /**
     * Unmapped kinds return -1, which callers must check for before passing the value to resource
     * lookups.
     */
    public int getNameRes() {
        if (this == THEME || this == THEME_MV) {
            return R.string.xiaoying_str_ve_theme_title;
        }
        if (this == EFFECT_FILTER) {
            return R.string.xiaoying_str_specific_filter_title;
        }
        if (this == BACKGROUND) {
            return R.string.xiaoying_str_edit_clip_page_background_title;
        }
        if (this == FILTER) {
            return R.string.xiaoying_str_normal_filter_title;
        }
        if (this == STICKER) {
            return R.string.xiaoying_str_editor_sticker_title;
        }
        if (this == TRANSITION) {
            return R.string.xiaoying_str_edit_clip_transition;
        }
        if (this == SUBTITLE) {
            return R.string.xiaoying_str_ve_subtitle_title;
        }
        if (this == FX) {
            return R.string.xiaoying_str_ve_text_fx_title;
        }
        if (this == FONT) {
            return R.string.xiaoying_str_ve_font_title;
        }
        return -1;
    }

    /**
     * Same mapping pattern as getNameRes: unmapped kinds get -1 rather than an icon.
     */
    public int getIconRes() {
        if (this == THEME || this == THEME_MV) {
            return R.drawable.templatex_icon_func_theme;
        }
        if (this == EFFECT_FILTER) {
            return R.drawable.templatex_icon_func_effect_filter;
        }
        if (this == BACKGROUND) {
            return R.drawable.templatex_icon_func_bg;
        }
        if (this == FILTER) {
            return R.drawable.templatex_icon_func_nor_filter;
        }
        if (this == STICKER) {
            return R.drawable.templatex_icon_func_sticker;
        }
        if (this == TRANSITION) {
            return R.drawable.templatex_icon_func_transition;
        }
        if (this == SUBTITLE) {
            return R.drawable.templatex_icon_func_subtitle;
        }
        if (this == FX) {
            return R.drawable.templatex_icon_func_fx;
        }
        if (this == FONT) {
            return R.drawable.templatex_icon_func_font;
        }
        return -1;
    }

    /**
     * Returns the constructor string, for example "viva_text" for SUBTITLE.
     */
    public String getValue() {
        return this.value;
    }
}
