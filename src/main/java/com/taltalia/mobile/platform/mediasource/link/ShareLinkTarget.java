/*
 * Pairs an int type with either a Uri or a raw referrer string; each constructor sets only one of
 * the two, leaving the other null.
 */
package com.taltalia.mobile.platform.mediasource.link;

import android.net.Uri;

public class ShareLinkTarget {

    public int type;

    public Uri uri;     //参数类型uri

    public String REF;  //参数类型裸referrer

    public ShareLinkTarget(int type, Uri uri) {
        this.type = type;
        this.uri = uri;
    }

    public ShareLinkTarget(int type, String REF) {
        this.type = type;
        this.REF = REF;
    }
}
