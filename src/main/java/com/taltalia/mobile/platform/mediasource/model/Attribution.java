/*
 * Maps each media source to a numeric type, a name string and an audience-buy-user flag, and
 * resolves a constant back from either the type or the name. The three fields can be changed
 * through setters. Both find methods read them at call time, so changing a constant's type or name
 * changes which input finds it for the whole process. Any input that matches none of the checked
 * constants resolves to Custom.
 */
package com.taltalia.mobile.platform.mediasource.model;

import kotlin.jvm.internal.Intrinsics;

public enum Attribution {

    /**
     * ORGANIC's name is null, so find(String) returns ORGANIC for a null name because the
     * comparison treats two nulls as equal.
     */
    ORGANIC(-1, null,false),
    UAC(2, "googleadwords_int",true),
    Facebook(3, "Facebook Ads",true),
    Firebase(4, "Firebase",false),
    Lme(5, "Lme",false),
    DouYin(6, "bytedance_int",true),
    TikTok(7, "bytedanceglobal_int",true),
    Change(8, "Change",false),
    AppLink(9,"AppLink",false),
    Share(11,"Share",false),
    KuaiShou(12,"kuaishou_int",true),
    HUAWEI(13,"huaweiglobal",true),
    Custom(999,"Custom",false),
    ;

    /**
     * These fields are not final: the setters below overwrite them on the shared enum constant, so
     * a change is seen by every holder of that constant and by both find methods.
     */
    private int mediaSourceType;
    private String mediaSourceName;
    private boolean isAudienceBuyUser;

    Attribution(int value, String code,boolean isAudienceBuyUser) {
        this.mediaSourceType = value;
        this.mediaSourceName = code;
        this.isAudienceBuyUser = isAudienceBuyUser;
    }

    public final String getMediaSourceName() {
        return mediaSourceName;
    }

    public final int getMediaSourceType() {
        return mediaSourceType;
    }

    public final boolean isAudienceBuyUser() {
        return isAudienceBuyUser;
    }

    public final void setAudienceBuyUser(boolean buyUser) {
        isAudienceBuyUser = buyUser;
    }

    public final void setMediaSourceName(String mediaSourceName) {
        this.mediaSourceName = mediaSourceName;
    }

    public final void setMediaSourceType(int mediaSourceType) {
        this.mediaSourceType = mediaSourceType;
    }

    /**
     * Static holder for the find methods; the Companion field also exposes it as
     * Attribution.Companion.
     */
    public static final Companion Companion = new Companion();
    public static final class Companion {
        private Companion() {
        }

        /**
         * Tests constants in declaration order from ORGANIC to HUAWEI and returns the first whose
         * current type equals the argument; e.g. 11 gives Share, while 10 or 999 fall through to
         * Custom. If setters give two constants the same type, the earlier one wins.
         */
        public static Attribution find(int type) {
            return type == Attribution.ORGANIC.getMediaSourceType() ? Attribution.ORGANIC : (type == Attribution.UAC.getMediaSourceType() ? Attribution.UAC : (type == Attribution.Facebook.getMediaSourceType() ? Attribution.Facebook : (type == Attribution.Firebase.getMediaSourceType() ? Attribution.Firebase : (type == Attribution.Lme.getMediaSourceType() ? Attribution.Lme : (type == Attribution.DouYin.getMediaSourceType() ? Attribution.DouYin : (type == Attribution.TikTok.getMediaSourceType() ? Attribution.TikTok : (type == Attribution.Change.getMediaSourceType() ? Attribution.Change : (type == Attribution.AppLink.getMediaSourceType() ? Attribution.AppLink : (type == Attribution.Share.getMediaSourceType() ? Attribution.Share : (type == Attribution.KuaiShou.getMediaSourceType() ? Attribution.KuaiShou : (type == Attribution.HUAWEI.getMediaSourceType() ? Attribution.HUAWEI : Attribution.Custom)))))))))));
        }

        /**
         * Works like find(int) but compares names with the null-safe Intrinsics.areEqual,
         * case-sensitively; e.g. bytedance_int gives DouYin, while Facebook gives Custom because
         * the stored name is Facebook Ads.
         */
        public static Attribution find(String name) {
            return Intrinsics.areEqual(name, Attribution.ORGANIC.getMediaSourceName()) ? Attribution.ORGANIC : (Intrinsics.areEqual(name, Attribution.UAC.getMediaSourceName()) ? Attribution.UAC : (Intrinsics.areEqual(name, Attribution.Facebook.getMediaSourceName()) ? Attribution.Facebook : (Intrinsics.areEqual(name, Attribution.Firebase.getMediaSourceName()) ? Attribution.Firebase : (Intrinsics.areEqual(name, Attribution.Lme.getMediaSourceName()) ? Attribution.Lme : (Intrinsics.areEqual(name, Attribution.DouYin.getMediaSourceName()) ? Attribution.DouYin : (Intrinsics.areEqual(name, Attribution.TikTok.getMediaSourceName()) ? Attribution.TikTok : (Intrinsics.areEqual(name, Attribution.Change.getMediaSourceName()) ? Attribution.Change : (Intrinsics.areEqual(name, Attribution.AppLink.getMediaSourceName()) ? Attribution.AppLink : (Intrinsics.areEqual(name, Attribution.Share.getMediaSourceName()) ? Attribution.Share : (Intrinsics.areEqual(name, Attribution.KuaiShou.getMediaSourceName()) ? Attribution.KuaiShou : (Intrinsics.areEqual(name, Attribution.HUAWEI.getMediaSourceName()) ? Attribution.HUAWEI : Attribution.Custom)))))))))));
        }
    }
}
