/*
 * Lazily creates the single sticker client, pointing the inherited base URL and save folder at the
 * stickers endpoint and at a Giphy folder under public DCIM. It also lists the .gif files already
 * in that folder as full paths, and hasStickers reports from that listing.
 */
package com.taltalia.myeditor.template.giphy;

import android.os.Environment;

import com.syvalio.base.text.PathProvider;
import com.jaldeno.support.ktx.CoreKt;

import java.io.File;
import java.io.FilenameFilter;

public class GiphyStickers extends GiphyBase {

    private static final String stickerDir = new File(PathProvider.getPublicDir(CoreKt.getApp(), Environment.DIRECTORY_DCIM), "Giphy").getPath();
    private static GiphyStickers instance = null;

    private GiphyStickers() {
    }

    public static GiphyStickers getInstance() {
        if (instance == null) {
            BASE_URL = "https://api.giphy.com/v1/stickers";
            saveDir = stickerDir;
            instance = new GiphyStickers();
        }
        return instance;
    }

    /**
     * False when the folder is missing, cannot be listed, or holds no .gif files.
     */
    public boolean hasStickers() {
        String[] stickers = listStickers();
        return stickers != null && stickers.length > 0;
    }

    public String[] listStickers() {
        File folder = new File(stickerDir);
        if (!folder.exists()) {
            return null;
        }
        //stickers list
        String[] files = folder.list(new FilenameFilter() {
            @Override
            public boolean accept(File dir, String name) {
                // Lower-casing the name first makes the match ignore case, so x.GIF also counts.
                return name.toLowerCase().endsWith(".gif");
            }
        });
        // File.list returns null when the path cannot be listed as a directory, so the prefixing
        // loop is skipped and null is returned. Otherwise a.gif becomes stickerDir/a.gif.
        if (files != null) {
            for (int i = 0; i < files.length; ++i) {
                files[i] = stickerDir + File.separator + files[i];
            }
        }
        return files;
    }
}
