/*
 * Source kinds matched by file extension: video, still picture, animated image.
 */
package com.taltalia.myeditor.supertimeline.thumbnail.model;

public enum BitMapPoolMode {
    Video,
    Pic,
    Gif,
}
