package com.weldelix.mediasourcelib.enums;

/**
 * 浏览的类型 图片和视频
 */
public enum BROWSE_TYPE {

    /**
     * 图片加视频
     */
    PHOTO_AND_VIDEO,

    /**
     * 图片
     */
    PHOTO,

    /**
     * 视频
     */
    VIDEO,

    /**
     * 音频
     */
    AUDIO
}
