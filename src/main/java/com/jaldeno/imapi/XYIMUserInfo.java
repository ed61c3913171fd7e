/*
 * Mutable holder of a user's id, display name and avatar Uri; the constructor and setters store
 * whatever they are given, null included, without checks.
 */
package com.jaldeno.imapi;

import android.net.Uri;

/**
 * An IM user: id, display name and avatar.
 */
public class XYIMUserInfo {
    private String userId;
    private String name;
    /**
     * Kept as an android.net.Uri, so callers pass a parsed Uri rather than a string.
     */
    private Uri portraitUri;

    public XYIMUserInfo(String userId, String name, Uri portraitUri) {
        this.userId = userId;
        this.name = name;
        this.portraitUri = portraitUri;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Uri getPortraitUri() {
        return portraitUri;
    }

    public void setPortraitUri(Uri portraitUri) {
        this.portraitUri = portraitUri;
    }
}
