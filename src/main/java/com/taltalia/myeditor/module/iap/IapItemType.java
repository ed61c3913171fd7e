/*
 * Maps each VIP-gated editor feature to three values: its IapProductType, a from string, and the
 * integer VipCode value it unlocks. Callers reach the lookups through the static getCodeByFrom and
 * getTypeByCode, which forward to the single Companion instance. That companion walks the
 * constants through explicit if-else chains rather than values(). The two lookups run in opposite
 * directions, from string to code and from code to type, and each answers null when nothing
 * matches. Neither chain tests the unknown constant, so it is never matched or returned by them.
 */
package com.taltalia.myeditor.module.iap;

import com.taltalia.myeditor.module.iap.business.product.IapProductType;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

/**
 * 对应vip资产，这里根据名称查找对应的code
 */
public enum IapItemType {

    /**
     * 特效效果
     */
    effects(IapProductType.TEMPLATE_EFFECTS, "effects", VipCode.VIP_FX.code),

    /**
     * 滤镜
     */
    filter(IapProductType.TEMPLATE_FILTER, "effects_filter", VipCode.VIP_FILTER.code),

    /**
     * 贴纸
     */
    sticker(IapProductType.TEMPLATE_STICKER, "effects_sticker", VipCode.VIP_STICKER.code),

    /**
     * 文字
     */
    subtitle(IapProductType.TEMPLATE_SUBTITLE, "effects_subtitle", VipCode.VIP_NORMAL_SUBTITLE.code),

    /**
     * 主题
     */
    theme(IapProductType.TEMPLATE_THEME, "effects_theme", VipCode.VIP_THEME.code),

    /**
     * 调节
     */
    adjustment(IapProductType.VIDEO_PARAM_ADJUST, "adjustment", VipCode.VIP_VIDEO_PARAM.code),

    /**
     * 私人照片背景
     */
    customBg(IapProductType.CUSTOMIZED_BACKGROUND, "custom_bg", VipCode.VIP_BACKGROUND.code),

    /**
     * 动画字幕
     */
    animatedText(IapProductType.ANIM_TITLE, "animated_text", VipCode.VIP_ANIM_SUBTITLE.code),

    /**
     * 马赛克
     */
    mosaic(IapProductType.MOSAIC, "Mosaic", VipCode.VIP_MOSAIC.code),

    /**
     * 变声
     */
    voiceChanger(IapProductType.MAGIC_SOUND, "VoiceChanger", VipCode.VIP_MAGIC_SOUND.code),

    /**
     * 录音变声
     */
    recordVoiceChanger(IapProductType.MAGIC_RECORD_SOUND, "RecordVoiceChanger", VipCode.VIP_RECORD_MAGIC_SOUND.code),

    /**
     * 自定义水印
     */
    customWatermark(IapProductType.USER_WATER_MARK, "customize_watermark", VipCode.VIP_CUSTOMIZE_WM.code),

    /**
     * 内置水印
     */
    watermark(IapProductType.WATER_MARK, "watermark", VipCode.VIP_WATERMARK.code),

    /**
     * 关键帧
     */
    keyFrame(IapProductType.KEY_FRAME, "Key_frame", VipCode.VIP_KEY_FRAME.code),

    /**
     * 音频提取
     */
    audioExtraction(IapProductType.AUDIO_EXTRA, "audio_extraction", VipCode.VIP_MUSIC_EXTRACT.code),

    /**
     * 字体
     */
    font(IapProductType.TEMPLATE_FONT, "font", VipCode.VIP_FONT.code),

    /**
     * 无时长限制
     */
    durationLimit(IapProductType.DURATION_LIMIT, "export duration limit", VipCode.VIP_DURATION_LIMIT.code),

    /**
     * 转场
     */
    transition(IapProductType.TEMPLATE_TRANSITION, "transition", VipCode.VIP_TRANSITION.code),

    /**
     * 动态文字
     */
    textAnim(IapProductType.TEXT_ANIM, "textAnim", VipCode.VIP_TRANSITION.code),

    /**
     * 未知
     */
    unknown(IapProductType.UNKNOWN, "unknown", VipCode.VIP_UNKNOWN.code);

    // vip code
    private int vipCode;
    //type
    private String from;

    /**
     * Takes product type, from string and VIP code in that order. The template field it fills is
     * declared below the constructor, which Java allows for instance fields.
     */
    IapItemType(IapProductType t, String f, int c) {
        template = t;
        from = f;
        vipCode = c;
    }

    private IapProductType template;

    /**
     * Returns a boxed Integer so that an unmatched string can come back as null; unboxing the
     * result straight into an int would throw on that path.
     */
    public static final Integer getCodeByFrom(String from) {
        return companion.getCodeByFrom(from);
    }

    /**
     * Null when the code matches no branch, so callers must check before using the result.
     */
    public static final IapItemType getTypeByCode(int code) {
        return companion.getTypeByCode(code);
    }

    public IapProductType getTemplate() {
        return template;
    }

    public int getVipCode() {
        return vipCode;
    }

    public String getFrom() {
        return from;
    }

    /**
     * The single lookup object behind both static helpers; the null marker only selects the public
     * constructor.
     */
    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        /**
         * Public overload so code outside the nested class can create the instance while the
         * no-argument constructor stays private; the marker argument is ignored.
         */
        public Companion(DefaultConstructorMarker marker) {
            this();
        }

        public final Integer getCodeByFrom(String from) {
            // Throws at once for a null from, before any comparison runs.
            Intrinsics.checkNotNullParameter(from, "from");

            // Stays null unless a branch below matches. Comparison is exact and case-sensitive, so
            // "mosaic" finds nothing while "Mosaic" finds the mosaic constant.
            IapItemType itemType = null;
            if (Intrinsics.areEqual(from, IapItemType.effects.getFrom())) {
                itemType = IapItemType.effects;
            } else if (Intrinsics.areEqual(from, IapItemType.filter.getFrom())) {
                itemType = IapItemType.filter;
            } else if (Intrinsics.areEqual(from, IapItemType.sticker.getFrom())) {
                itemType = IapItemType.sticker;
            } else if (Intrinsics.areEqual(from, IapItemType.subtitle.getFrom())) {
                itemType = IapItemType.subtitle;
            } else if (Intrinsics.areEqual(from, IapItemType.theme.getFrom())) {
                itemType = IapItemType.theme;
            } else if (Intrinsics.areEqual(from, IapItemType.adjustment.getFrom())) {
                itemType = IapItemType.adjustment;
            } else if (Intrinsics.areEqual(from, IapItemType.customBg.getFrom())) {
                itemType = IapItemType.customBg;
            } else if (Intrinsics.areEqual(from, IapItemType.animatedText.getFrom())) {
                itemType = IapItemType.animatedText;
            } else if (Intrinsics.areEqual(from, IapItemType.mosaic.getFrom())) {
                itemType = IapItemType.mosaic;
            } else if (Intrinsics.areEqual(from, IapItemType.voiceChanger.getFrom())) {
                itemType = IapItemType.voiceChanger;
            } else if (Intrinsics.areEqual(from, IapItemType.recordVoiceChanger.getFrom())) {
                itemType = IapItemType.recordVoiceChanger;
            } else if (Intrinsics.areEqual(from, IapItemType.customWatermark.getFrom())) {
                itemType = IapItemType.customWatermark;
            } else if (Intrinsics.areEqual(from, IapItemType.watermark.getFrom())) {
                itemType = IapItemType.watermark;
            } else if (Intrinsics.areEqual(from, IapItemType.keyFrame.getFrom())) {
                itemType = IapItemType.keyFrame;
            } else if (Intrinsics.areEqual(from, IapItemType.audioExtraction.getFrom())) {
                itemType = IapItemType.audioExtraction;
            } else if (Intrinsics.areEqual(from, IapItemType.font.getFrom())) {
                itemType = IapItemType.font;
            } else if (Intrinsics.areEqual(from, IapItemType.transition.getFrom())) {
                itemType = IapItemType.transition;
            } else if (Intrinsics.areEqual(from, IapItemType.durationLimit.getFrom())) {
                itemType = IapItemType.durationLimit;
            } else if (Intrinsics.areEqual(from, IapItemType.textAnim.getFrom())) {
                itemType = IapItemType.textAnim;
            }
            // Example: "font" matches the font branch and yields VipCode.VIP_FONT.code, while
            // "unknown" matches no branch and yields null.
            return itemType == null ? null : itemType.getVipCode();
        }

        public final IapItemType getTypeByCode(int code) {
            // Tests codes in the order written and returns at the first equal one; if two VipCode
            // constants held the same value, the earlier branch's type would win.
            if (code == VipCode.VIP_FX.code) {
                return IapItemType.effects;
            } else if (code == VipCode.VIP_FILTER.code) {
                return IapItemType.filter;
            } else if (code == VipCode.VIP_STICKER.code) {
                return IapItemType.sticker;
            } else if (code == VipCode.VIP_NORMAL_SUBTITLE.code) {
                return IapItemType.subtitle;
            } else if (code == VipCode.VIP_THEME.code) {
                return IapItemType.theme;
            } else if (code == VipCode.VIP_VIDEO_PARAM.code) {
                return IapItemType.adjustment;
            } else if (code == VipCode.VIP_BACKGROUND.code) {
                return IapItemType.customBg;
            } else if (code == VipCode.VIP_ANIM_SUBTITLE.code) {
                return IapItemType.animatedText;
            } else if (code == VipCode.VIP_MOSAIC.code) {
                return IapItemType.mosaic;
            } else if (code == VipCode.VIP_MAGIC_SOUND.code) {
                return IapItemType.voiceChanger;
            } else if (code == VipCode.VIP_RECORD_MAGIC_SOUND.code) {
                return IapItemType.recordVoiceChanger;
            } else if (code == VipCode.VIP_CUSTOMIZE_WM.code) {
                return IapItemType.customWatermark;
            } else if (code == VipCode.VIP_WATERMARK.code) {
                return IapItemType.watermark;
            } else if (code == VipCode.VIP_KEY_FRAME.code) {
                return IapItemType.keyFrame;
            } else if (code == VipCode.VIP_MUSIC_EXTRACT.code) {
                return IapItemType.audioExtraction;
            } else if (code == VipCode.VIP_FONT.code) {
                return IapItemType.font;
            } else if (code == VipCode.VIP_TRANSITION.code) {
                return IapItemType.transition;
            } else if (code == VipCode.VIP_DURATION_LIMIT.code) {
                return IapItemType.durationLimit;
            } else if (code == VipCode.VIP_TEXT_ANIM.code) {
                return IapItemType.textAnim;
            }
            // Reached for any code that no branch equals; there is no branch for
            // VipCode.VIP_UNKNOWN.code, so the unknown constant is never produced here.
            return null;
        }
    }
}
