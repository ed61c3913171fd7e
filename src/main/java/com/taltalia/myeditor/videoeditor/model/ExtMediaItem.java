/*
 * Adds public extra fields to MediaItem, none of which this class sets or reads.
 */
package com.taltalia.myeditor.videoeditor.model;

/**
 * Extended media item.
 */
public class ExtMediaItem extends MediaItem {

    public int nFromtype;
    public long lFlag;
    public long lGroupKey;
    public String id;
    public String thumbUrl;
    public String strMisc;

}
