package com.weldelix.mediasourcelib.enums;

/**
 * How MediaSourceProvider groups the media it loaded.
 */
public enum GROUP_MEDIA_TYPE {

    /**
     * 按日期分组 (one group per day the media was taken)
     */
    GROUP_MEDIA_TYPE_DATE,

    /**
     * 按文件夹分组 (one group per folder)
     */
    GROUP_MEDIA_TYPE_FOLDER
}
