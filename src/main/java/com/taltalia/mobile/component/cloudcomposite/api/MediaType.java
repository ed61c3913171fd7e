package com.taltalia.mobile.component.cloudcomposite.api;

/**
 * Kind of a media sent to the cloud composite; value is the file type the make request carries
 * (0 video, 1 image, as the gallery's source types).
 */
public enum MediaType {
    VIDEO(0),
    IMAGE(1);

    private final int value;

    MediaType(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
