package com.taltalia.myeditor.editor.preview;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;

/**
 * Icons and titles of the preview editor's bottom tabs, and the tip a dimmed tool shows when it is
 * tapped (ToolAdapter). Tab types are the pager positions of FragmentTabs' ordered tabs:
 * 0 theme, 1 music (BgmFragment), 2 clip edit (ClipEditFragment), 3 effects (SubtitleTabFragment).
 */
public final class TabResources {

    public static final int TAB_THEME = 0;
    public static final int TAB_MUSIC = 1;
    public static final int TAB_CLIP = 2;
    public static final int TAB_EFFECT = 3;

    private TabResources() {
    }

    /**
     * The tab's icon, the highlighted one when selected; an unknown type shows the theme icon.
     */
    public static int getTabIcon(int type, boolean selected) {
        switch (type) {
            case TAB_MUSIC:
                return selected ? R.drawable.editor_icon_preview_tab_music_s
                        : R.drawable.editor_icon_preview_tab_music_n;
            case TAB_CLIP:
                return selected ? R.drawable.editor_icon_preview_tab_clip_s
                        : R.drawable.editor_icon_preview_tab_clip_n;
            case TAB_EFFECT:
                return selected ? R.drawable.editor_icon_preview_tab_effect_s
                        : R.drawable.editor_icon_preview_tab_effect_n;
            case TAB_THEME:
            default:
                return selected ? R.drawable.editor_icon_preview_tab_theme_s
                        : R.drawable.editor_icon_preview_tab_theme_n;
        }
    }

    /**
     * The tab's title; an unknown type gets the theme title.
     */
    public static String getTabTitle(Context context, int type) {
        switch (type) {
            case TAB_MUSIC:
                return context.getString(R.string.xiaoying_str_ve_bgm_title);
            case TAB_CLIP:
                return context.getString(R.string.xiaoying_str_ve_clip_edit_tab_title);
            case TAB_EFFECT:
                return context.getString(R.string.xiaoying_str_ve_effect_title);
            case TAB_THEME:
            default:
                return context.getString(R.string.xiaoying_str_ve_preview_mv_tab_title);
        }
    }

    /**
     * A dimmed clip tool was tapped (ClipEditFragment.updateToolStates decides which are dimmed):
     * tells why it cannot be used on the focused clip. Other modes stay silent.
     */
    public static void onDisabledToolClick(Context context, int mode) {
        if (context == null) {
            return;
        }
        int tip;
        switch (mode) {
            case 1011: // transition: the last clip has none after it, or there is only one clip
                tip = R.string.xiaoying_str_ve_tool_disabled_transition_tip;
                break;
            case 1012: // multi-select needs at least two clips
                tip = R.string.xiaoying_str_ve_tool_disabled_multiselect_tip;
                break;
            case 1005: // speed
                tip = R.string.xiaoying_str_ve_basic_speed_img_not_support_tip;
                break;
            case 1004: // split
            case 1007: // mute
            case 1010: // reverse (also not for scene clips)
                tip = R.string.xiaoying_str_ve_tool_disabled_video_only_tip;
                break;
            case 1017: // picture animation
                tip = R.string.xiaoying_str_ve_tool_disabled_image_only_tip;
                break;
            case 1006: // ratio: not for scene clips
                tip = R.string.xiaoying_str_ve_tool_disabled_scene_clip_tip;
                break;
            default:
                return;
        }
        ToastUtils.show(context, tip, 0);
    }
}
