/*
 * Gives callers one shared entry point that checks its four arguments and passes them unchanged to
 * MediaSourceOpener.open.
 */
package com.taltalia.myeditor.app.applink;

import android.app.Activity;

import com.taltalia.mobile.platform.mediasource.MediaSourceOpener;

import kotlin.jvm.internal.Intrinsics;

public final class LinkLauncher {

    public static final LinkLauncher instance = new LinkLauncher();

    private LinkLauncher() {
    }

    /**
     * A null argument throws before MediaSourceOpener is reached.
     */
    public final void openMediaSource(Activity act, String from, String idOrName, String baseLink) {
        Intrinsics.checkNotNullParameter(act, "act");
        Intrinsics.checkNotNullParameter(from, "from");
        Intrinsics.checkNotNullParameter(idOrName, "idOrName");
        Intrinsics.checkNotNullParameter(baseLink, "baseLink");
        MediaSourceOpener.open(act, from, idOrName, baseLink);
    }
}
