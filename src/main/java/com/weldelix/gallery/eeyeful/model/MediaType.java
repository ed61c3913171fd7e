package com.weldelix.gallery.eeyeful.model;

/**
 * Kind of a stock-media item, with the same constants and order as MediaType2 (UnKnow, Video,
 * Photo), so the two can be mapped by ordinal.
 */
public enum MediaType {
    UnKnow,
    Video,
    Photo
}
