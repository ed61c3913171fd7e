package com.taltalia.myeditor.router.editor.studio;

/**
 * The editor's boards. The permanent ones (the main tabs) are created once with the editor and
 * only hidden and shown; the others are created on demand and removed when closed.
 */
public enum BoardType {
    UNKNOWN(false),
    THEME(true),
    THEME_SUBTITLE(false),
    CLIP(true),
    CLIP_END(false),
    CLIP_VIDEO_TRIM_MODE(false),
    CLIP_PIC_TRIM_MODE(false),
    CLIP_SPEED_MODE(false),
    CLIP_RATIO(false),
    CLIP_COVER_SELECT(false),
    CLIP_BG(false),
    CLIP_FULL_SCREEN_PLAYER(false),
    CLIP_CROSS(false),
    CLIP_WATERMARK_MODE(false),
    CLIP_ORDER_MODE(false),
    EFFECT(true),
    EFFECT_STYLE_EDIT(false),
    EFFECT_SUBTITLE(false),
    EFFECT_STICKER(false),
    EFFECT_FX(false),
    EFFECT_MOSAIC(false),
    EFFECT_COLLAGE(false),
    EFFECT_COLLAGE_IMAGE_CUT(false),
    EFFECT_PIP_MIX(false),
    AUDIO(true),
    AUDIO_RECORD(false),
    AUDIO_TRIM(false),
    AUDIO_MAGIC_SPEED(false),
    AUDIO_ORIGINAL_CHANGE_VOICE(false),
    AUDIO_RECORD_CHANGE_VOICE(false),
    FILTER(true),
    KIT(false),
    KIT_TRIM(false),
    ADVANCE_PIP(false),
    ADVANCE_PIP_TRIM(false),
    FB_MAIN(false),
    FB_NONE(false),
    FB_TRANSITION(false),
    FB_SPEED(false),
    FB_FILTER(false),
    FB_DURATION(false),
    FB_CANVAS(false);

    private final boolean permanent;

    BoardType(boolean permanent) {
        this.permanent = permanent;
    }

    public boolean isPermanent() {
        return permanent;
    }

    /**
     * Temporary boards slide in and out; the main tabs and the full screen player just show.
     */
    public boolean isHasAnim() {
        return !permanent && this != CLIP_FULL_SCREEN_PLAYER;
    }

    /**
     * A reused board is only hidden when left and keeps its view; others are destroyed.
     */
    public boolean isReuse() {
        return false;
    }
}
