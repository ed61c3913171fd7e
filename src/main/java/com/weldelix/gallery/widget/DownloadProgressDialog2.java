package com.weldelix.gallery.widget;

import android.content.Context;

/**
 * The download progress dialog the category and template tabs show while a remote item is
 * fetched; the same dialog as {@link DownloadProgressDialog}.
 */
public class DownloadProgressDialog2 extends DownloadProgressDialog {

    public DownloadProgressDialog2(Context context) {
        super(context);
    }
}
