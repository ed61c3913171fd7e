/*
 * Lists the goods ids that purchases and VIP subscriptions unlock, from the catch-all and
 * per-feature VIP rights to template groups, premium packs and platinum plans. Other enums build
 * on these strings: VipFeature.KEY_FRAME and the platinum VipProduct constants take their ids from
 * here, so changing an id here changes theirs too.
 */
package com.taltalia.myeditor.module.iap.business.product;

/**
 * Goods (product) ids of the things a purchase or a VIP subscription unlocks. The id is the key
 * the assets service (LocalInventory) stores rights under.
 */
public enum IapProductType {
    UNKNOWN("iap.unknown"),
    ALL("iap.vip.all"),
    AD("iap.vip.noads"),
    WATER_MARK("iap.vip.watermark"),
    USER_WATER_MARK("iap.vip.user_watermark"),
    DURATION_LIMIT("iap.vip.duration_limit"),
    HD("iap.vip.hd"),
    HD_720p("iap.vip.hd_720p"),
    HD_1080p("iap.vip.hd_1080p"),
    HD_2k("iap.vip.hd_2k"),
    HD_4k("iap.vip.hd_4k"),
    VIDEO_PARAM_ADJUST("iap.vip.video_param_adjust"),
    ANIM_TITLE("iap.vip.anim_title"),
    TEXT_ANIM("iap.vip.text_anim"),
    CUSTOMIZED_BACKGROUND("iap.vip.customized_background"),
    MAGIC_SOUND("iap.vip.magic_sound"),
    MAGIC_RECORD_SOUND("iap.vip.magic_record_sound"),
    MOSAIC("iap.vip.mosaic"),
    KEY_FRAME("iap.vip.key_frame"),
    AUDIO_EXTRA("iap.vip.audio_extra"),
    VIDEO_TO_AUDIO("iap.vip.video_to_audio"),
    SPEECH_TO_TEXT("iap.vip.speech_to_text"),
    ALL_TEMPLATE("iap.template.all"),
    TEMPLATE_THEME("iap.template.theme"),
    TEMPLATE_FILTER("iap.template.filter"),
    TEMPLATE_STICKER("iap.template.sticker"),
    TEMPLATE_SUBTITLE("iap.template.subtitle"),
    TEMPLATE_TRANSITION("iap.template.transition"),
    TEMPLATE_FONT("iap.template.font"),
    TEMPLATE_EFFECTS("iap.template.effects"),
    PREMIUM_PACK("iap.premium.pack"),
    PERMANENT_PACKAGE("iap.premium.permanent"),
    PERMANENT_PACKAGE_NEW("iap.premium.permanent_new"),
    /**
     * VipProduct reuses the five platinum ids unchanged, so each platinum plan is both a product
     * type here and a subscription product there.
     */
    PLATINUM_WEEKLY("iap.platinum.weekly"),
    PLATINUM_MONTHLY("iap.platinum.monthly"),
    PLATINUM_QUARTERLY("iap.platinum.quarterly"),
    PLATINUM_HALF_YEARLY("iap.platinum.halfyearly"),
    PLATINUM_YEARLY("iap.platinum.yearly");

    /**
     * Readable both as this public final field and through getId(); both give the string set once
     * in the constructor.
     */
    public final String id;

    IapProductType(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
