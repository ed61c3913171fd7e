/*
 * Lazily creates the single GIF client, pointing the shared base URL and save folder from
 * GiphyBase at the gifs endpoint and at a GIF folder under public DCIM.
 */
package com.taltalia.myeditor.template.giphy;

import android.os.Environment;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;

public class GiphyGifs extends GiphyBase {
    private static final String gifDir = PathProvider.getPublicDir(CoreKt.getApp(), Environment.DIRECTORY_DCIM).toString() + "/GIF";
    private static GiphyGifs instance = null;

    private GiphyGifs() {
    }

    public static GiphyGifs getInstance() {
        // The URL and folder are set only on the first call; later calls return the same instance
        // untouched.
        if (instance == null) {
            BASE_URL = "https://api.giphy.com/v1/gifs";
            saveDir = gifDir;
            instance = new GiphyGifs();
        }
        return instance;
    }
}
