package com.taltalia.myeditor.videoeditor.model;

/**
 * The browsing type of media item.
 */
public enum BROWSE_TYPE {
    /**
     * Declaration order fixes ordinal(), so reordering changes ordinal values.
     */
    PHOTO_AND_VIDEO,
    PHOTO,
    VIDEO,
    AUDIO
}
