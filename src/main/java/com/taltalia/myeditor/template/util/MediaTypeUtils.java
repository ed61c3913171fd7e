package com.taltalia.myeditor.template.util;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.editor.StoryBoardItemInfo;
import com.taltalia.myeditor.template.giphy.GiphyBase;

import java.io.File;
import java.util.Locale;

/**
 * File-type checks by extension (gif, image, video) and the story board item of a local sticker
 * or gif file, as the sticker and gallery screens use them.
 */
public class MediaTypeUtils {
    private static final String[] IMAGE_EXT = {".jpg", ".jpeg", ".png", ".bmp", ".webp", ".gif", ".heic"};
    private static final String[] VIDEO_EXT = {".mp4", ".3gp", ".mov", ".mkv", ".avi", ".m4v", ".webm", ".ts", ".flv", ".wmv"};

    protected MediaTypeUtils() {
    }

    private static String lower(String path) {
        return path == null ? "" : path.toLowerCase(Locale.US);
    }

    private static boolean endsWithAny(String path, String[] exts) {
        String p = lower(path);
        int q = p.indexOf('?');
        if (q >= 0) {
            p = p.substring(0, q);
        }
        for (String ext : exts) {
            if (p.endsWith(ext)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isGifFile(String path) {
        return endsWithAny(path, new String[]{".gif"});
    }

    public static boolean isGifPath(String path) {
        return isGifFile(path);
    }

    public static boolean isImageFile(String path) {
        return endsWithAny(path, IMAGE_EXT);
    }

    public static boolean isVideoFile(String path) {
        return endsWithAny(path, VIDEO_EXT);
    }

    /** A non-empty path of an existing file. */
    public static boolean isValidPath(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /** Where the gif of that url is kept once downloaded (a local path is returned as it is). */
    public static String getLocalPath(String url) {
        if (TextUtils.isEmpty(url) || new File(url).isAbsolute()) {
            return url;
        }
        return GiphyBase.getFilePath(url);
    }

    /** A story board item for a local sticker / gif file (no template id). */
    public static StoryBoardItemInfo createItemInfo(String path) {
        StoryBoardItemInfo info = new StoryBoardItemInfo();
        EffectInfoModel effect = new EffectInfoModel();
        effect.mPath = path;
        effect.mName = path == null ? null : new File(path).getName();
        effect.setDownloaded(true);
        info.mEffectInfo = effect;
        info.isVideo = isVideoFile(path);
        return info;
    }

    public static StoryBoardItemInfo buildStoryBoardItem(String path) {
        return createItemInfo(path);
    }
}
