/*
 * Lists the three ways a clip's thumbnails are produced.
 */
package com.weldelix.gallery.widget.kit.supertimeline.thumbnail.model;

public enum BitMapPoolMode {
    Video,
    Pic,
    Gif
}
