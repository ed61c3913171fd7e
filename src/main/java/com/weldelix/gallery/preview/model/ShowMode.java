/*
 * Integer constants for which media a screen shows (both, video or photo), with a source-only Mode
 * annotation for fields and parameters holding them.
 */
package com.weldelix.gallery.preview.model;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

public class ShowMode {

    @Target({ElementType.FIELD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface Mode {
    }

    public static final int MEDIA_BOTH = 0;
    public static final int VIDEO = 1;
    public static final int PHOTO = 2;
}
