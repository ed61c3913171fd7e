/*
 * Shared shortcuts. getApp forwards to ApplicationHolder, so it throws until InitProvider has
 * stored the Application. randomUuid returns a new random UUID string, which DownloadTask uses as
 * a tag.
 */
package com.jaldeno.support.ktx;

import android.app.Application;

import java.util.UUID;

import com.jaldeno.support.init.ApplicationHolder;
import kotlin.jvm.internal.Intrinsics;

public final class CoreKt {
    public static final Application getApp() {
        return ApplicationHolder.instance.getApp();
    }

    public static final String randomUuid() {
        String uuid = UUID.randomUUID().toString();
        Intrinsics.checkNotNullExpressionValue(uuid, "UUID.randomUUID().toString()");
        return uuid;
    }
}
