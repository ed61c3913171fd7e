package com.weldelix.mediasourcelib.enums;

/**
 * 数据项的类型
 */
public enum MediaType {

    /**
     * 未知
     */
    MEDIA_TYPE_UNKNOWN,

    /**
     * 视频
     */
    MEDIA_TYPE_VIDEO,

    /**
     *  图片
     */
    MEDIA_TYPE_IMAGE
}
