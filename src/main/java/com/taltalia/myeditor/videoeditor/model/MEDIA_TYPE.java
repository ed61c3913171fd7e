/*
 * Lists the possible sources of a media item, with a none value and a catch-all.
 */
package com.taltalia.myeditor.videoeditor.model;

/**
 * The type of media item.
 */
public enum MEDIA_TYPE {
    MEDIA_TYPE_NONE,
    MEDIA_TYPE_FROM_XIAOYING,
    MEDIA_TYPE_FROM_MEDIASTORE,
    MEDIA_TYPE_FROM_FACEBOOK,
    MEDIA_TYPE_FROM_INSTAGRAM,
    MEDIA_TYPE_FROM_OTHERS
}
