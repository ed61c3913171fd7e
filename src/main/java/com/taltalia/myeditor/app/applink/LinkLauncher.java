package com.taltalia.myeditor.app.applink;

import android.app.Activity;

import com.taltalia.mobile.platform.mediasource.MediaSourceOpener;

import calberix.e.b.l;

public final class LinkLauncher {

    public static final LinkLauncher instance = new LinkLauncher();

    private LinkLauncher() {
    }

    public final void openMediaSource(Activity act, String from, String idOrName, String baseLink) {
        l.r(act, "act");
        l.r(from, "from");
        l.r(idOrName, "idOrName");
        l.r(baseLink, "baseLink");
        MediaSourceOpener.open(act, from, idOrName, baseLink);
    }
}
