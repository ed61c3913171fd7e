package com.taltalia.mobile.engine.base.util;

import java.util.UUID;

/**
 * Tags of clips: a clip's tag (clip property 12348, ClipUtils.PROP_TAG) is its unique id in the
 * project; the theme's own clips carry "THEME_START" / "THEME_END" instead.
 */
public class AccessChecker {

    /** A new unique clip tag. */
    public static String getAccessKey() {
        return UUID.randomUUID().toString();
    }
}
