package com.taltalia.myeditor.module.iap;

/**
 * VIP function codes. Each function a VIP subscription unlocks has one code; IapItemType and the
 * editor's purchase checks compare these codes, and the export flow uses the resolution codes.
 */
public enum VipCode {
    VIP_UNKNOWN(0),
    VIP_ALL(1),
    VIP_THEME(2),
    VIP_FILTER(3),
    VIP_STICKER(4),
    VIP_MAGIC_SOUND(5),
    VIP_BACKGROUND(6),
    VIP_ANIM_SUBTITLE(7),
    VIP_NORMAL_SUBTITLE(8),
    VIP_MOSAIC(9),
    VIP_MUSIC_EXTRACT(10),
    VIP_DURATION_LIMIT(11),
    VIP_KEY_FRAME(12),
    VIP_VIDEO_PARAM(13),
    VIP_CUSTOMIZE_WM(14),
    VIP_WATERMARK(15),
    VIP_FX(16),
    VIP_FONT(17),
    VIP_TRANSITION(18),
    VIP_RECORD_MAGIC_SOUND(19),
    VIP_TEXT_ANIM(20),
    VIP_720HD(21),
    VIP_1080HD(22),
    VIP_2K(23),
    VIP_4K(24);

    public final int code;

    VipCode(int code) {
        this.code = code;
    }

    /**
     * The constant with this code; VIP_UNKNOWN for a code no constant has, so a switch on the
     * result never meets null.
     */
    public static VipCode fromCode(int code) {
        for (VipCode vipCode : values()) {
            if (vipCode.code == code) {
                return vipCode;
            }
        }
        return VIP_UNKNOWN;
    }
}
