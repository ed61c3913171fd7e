/*
 * Media kinds, each holding an integer code: -1, 1 or 2.
 */
package com.weldelix.gallery.eeyeful.model;

public enum MediaType2 {
    UnKnow(-1),
    Video(1),
    Photo(2);
    private final int value;

    MediaType2(int value) {
        this.value = value;
    }

}
