package com.taltalia.myeditor.explorer.mediainfo;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;
import android.webkit.MimeTypeMap;

import com.taltalia.myeditor.videoeditor.model.MediaItem;

import java.io.File;
import java.util.Locale;

/**
 * Small helpers of the explorer: the state of the host activity, and the info of a media file
 * found by a scan.
 */
public class ActivityUtils {
    /** Flag bits of loadMediaInfo: 1 = audio, 2 = video, 4 = image (7 = any media). */
    public static final int FLAG_AUDIO = 1;
    public static final int FLAG_VIDEO = 2;
    public static final int FLAG_IMAGE = 4;

    /** True when the context is no usable activity (null, finishing or destroyed). */
    public static boolean isActivityInvalid(Context context) {
        if (context == null) {
            return true;
        }
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            return activity.isFinishing() || activity.isDestroyed();
        }
        return false;
    }

    /** The volume keys of the activity then control music playback. */
    public static void prepareForPlayback(Activity activity) {
        if (activity != null) {
            activity.setVolumeControlStream(AudioManager.STREAM_MUSIC);
        }
    }

    /** The mime type from the file extension ("audio/mpeg" ...), null when unknown. */
    public static String getMimeType(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        String ext = path.substring(dot + 1).toLowerCase(Locale.US);
        String mime = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        if (mime == null) {
            if ("mp3".equals(ext)) {
                mime = "audio/mpeg";
            } else if ("m4a".equals(ext) || "aac".equals(ext)) {
                mime = "audio/mp4";
            } else if ("wav".equals(ext)) {
                mime = "audio/x-wav";
            } else if ("mp4".equals(ext)) {
                mime = "video/mp4";
            } else if ("jpg".equals(ext) || "jpeg".equals(ext)) {
                mime = "image/jpeg";
            } else if ("png".equals(ext)) {
                mime = "image/png";
            }
        }
        return mime;
    }

    /**
     * Fills title, size, date, mime type and (audio/video) duration of the item from its file.
     * True when the file exists and is media of a kind in flags.
     */
    public static boolean loadMediaInfo(Context context, MediaItem item, int flags) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return false;
        }
        File file = new File(item.path);
        if (!file.isFile()) {
            return false;
        }
        String mime = getMimeType(item.path);
        if (mime == null) {
            return false;
        }
        boolean audio = mime.startsWith("audio/");
        boolean video = mime.startsWith("video/");
        boolean image = mime.startsWith("image/");
        if (!((audio && (flags & FLAG_AUDIO) != 0) || (video && (flags & FLAG_VIDEO) != 0)
                || (image && (flags & FLAG_IMAGE) != 0))) {
            return false;
        }
        item.mimeType = mime;
        item.size = file.length();
        item.date = file.lastModified();
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        item.title = dot > 0 ? name.substring(0, dot) : name;
        if (audio || video) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(item.path);
                String d = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                if (!TextUtils.isEmpty(d)) {
                    item.duration = Long.parseLong(d);
                }
                String t = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_TITLE);
                if (!TextUtils.isEmpty(t)) {
                    item.title = t;
                }
            } catch (Exception ignored) {
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        }
        return true;
    }

    public static boolean checkMediaItem(Context context, MediaItem item, int flags) {
        return loadMediaInfo(context, item, flags);
    }
}
