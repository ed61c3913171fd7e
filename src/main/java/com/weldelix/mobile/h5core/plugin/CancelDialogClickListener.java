package com.weldelix.mobile.h5core.plugin;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.api.StreamProvider;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5core.util.JsonUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The session's stream source when no other is registered: a page started from a local file (an
 * offline package) is served the files of its own folder; anything else is left to the network.
 */
class CancelDialogClickListener implements StreamProvider {

    private final File root;

    CancelDialogClickListener(Bundle params) {
        String url = JsonUtils.getString(params, "url");
        File folder = null;
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            if ("file".equals(uri.getScheme()) && uri.getPath() != null) {
                folder = new File(uri.getPath()).getParentFile();
            }
        }
        root = folder;
    }

    @Override
    public InputStream openStream(String url) {
        if (root == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Uri uri = Uri.parse(url);
        if (!"file".equals(uri.getScheme()) || uri.getPath() == null) {
            return null;
        }
        try {
            File file = new File(uri.getPath()).getCanonicalFile();
            if (!file.getPath().startsWith(root.getCanonicalPath() + File.separator) || !file.isFile()) {
                return null;
            }
            return new FileInputStream(file);
        } catch (IOException e) {
            H5Log.w("H5Session", "cannot open " + url);
            return null;
        }
    }
}
