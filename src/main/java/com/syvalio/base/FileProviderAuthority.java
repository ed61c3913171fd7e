/*
 * Builds the file provider authority once, at class initialization, by appending
 * ".base.fileProvider" to the application's package name: "com.example.app" becomes
 * "com.example.app.base.fileProvider".
 */
package com.syvalio.base;

import com.jaldeno.support.ktx.CoreKt;

public final class FileProviderAuthority {
    private static final String authority;

    public static final String getAuthority() {
        return authority;
    }

    static {
        authority = CoreKt.getApp().getPackageName() + ".base.fileProvider";
    }
}
