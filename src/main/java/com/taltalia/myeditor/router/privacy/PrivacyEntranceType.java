/*
 * Integer codes for privacy entrance points, with a source-only marker for fields and parameters
 * meant to hold one.
 */
package com.taltalia.myeditor.router.privacy;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * @Description : 各隐私入口类型
 */
public class PrivacyEntranceType {
    /**
     * Sentinel below the consecutive 0 to 9 range used by the real types.
     */
    public static final int UNKNOWN = -1;
    /** 购买 */
    public static final int TYPE_PAY = 0;
    /** 登陆 */
    public static final int TYPE_LOGIN = 1;
    /** 分享 */
    public static final int TYPE_SHARE = 2;
    /** 反馈 */
    public static final int TYPE_FEEDBACK = 3;
    /** 人脸 */
    public static final int TYPE_FACE = 4;
    /** 美体 */
    public static final int TYPE_BODY = 5;
    /** 云端模板 */
    public static final int TYPE_CLOUD_TEMPLATE = 6;
    /** 云端人脸 */
    public static final int TYPE_CLOUD_FACE = 7;
    /** 云端美体 */
    public static final int TYPE_CLOUD_BODY = 8;

    /** 语音播报 */
    public static final int TYPE_VOICE_TEXT = 9;

    /**
     * SOURCE retention drops this marker during compilation, so reflection never sees it at
     * runtime.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target({ElementType.FIELD, ElementType.PARAMETER})
    public @interface Type {
    }
}
