/*
 * Instances query MediaStore for one browse type. Each keeps every row in allItems and also splits
 * the same rows into groups by parent folder. init must run before the getters, and a later init
 * or unInit discards the earlier result. The static side keeps one listener list for the whole
 * process: notifyMediaFound passes a found file to the system media scanner and, unless
 * notification is switched off, posts an onChanged round to the main thread.
 */
package com.taltalia.myeditor.explorer.scan;

import android.content.Context;
import android.database.Cursor;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.taltalia.myeditor.videoeditor.model.BROWSE_TYPE;
import com.taltalia.myeditor.videoeditor.model.ExtMediaItem;
import com.taltalia.myeditor.videoeditor.model.MEDIA_TYPE;
import com.taltalia.myeditor.videoeditor.model.MediaGroupItem;
import com.taltalia.myeditor.videoeditor.model.MediaItem;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The local media the explorer and pickers browse. An instance reads one kind of media (photo,
 * video, audio) from MediaStore into groups by folder (init ... getGroup / getMediaGroup ... unInit).
 * The static side tells registered listeners when the scanner adds media files (after handing
 * them to the system media scanner); notification can be switched off while the app itself writes
 * files.
 */
public class ExplorerNotifier {

    public interface ExplorerChangeListener {
        void onChanged();
    }

    /**
     * CopyOnWriteArrayList lets listeners register or unregister from any thread, even inside
     * onChanged, while the main thread iterates over a snapshot.
     */
    private static final List<ExplorerChangeListener> listeners = new CopyOnWriteArrayList<ExplorerChangeListener>();
    /**
     * volatile, so a switch made on one thread is seen by the next notify call on another.
     */
    private static volatile boolean enabled = true;
    /**
     * The handler is bound to the main looper, so onChanged runs on the main thread whichever
     * thread reports the file.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final List<MediaGroupItem> groups = new ArrayList<MediaGroupItem>();
    private MediaGroupItem allItems;

    public ExplorerNotifier() {
    }

    public static void register(ExplorerChangeListener listener) {
        // Duplicate registrations, judged by equals, are ignored, so a listener hears each change
        // once.
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public static void unregister(ExplorerChangeListener listener) {
        listeners.remove(listener);
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }

    /** A media file found by a scan: handed to the system scanner, then listeners hear of it. */
    public static void notifyMediaFound(Context context, MediaItem item, String mimeType) {
        if (item == null || TextUtils.isEmpty(item.path)) {
            return;
        }
        if (context != null) {
            try {
                // The scan is fire-and-forget, with a null callback. Listeners are told straight
                // away rather than when the asynchronous scanner finishes, so a MediaStore query
                // made in onChanged may not yet see the file.
                MediaScannerConnection.scanFile(context.getApplicationContext(), new String[]{item.path},
                        new String[]{mimeType}, null);
            } catch (Exception ignored) {
            }
        }
        // Switching notification off silences only the listeners. The system scanner is still told
        // about the file.
        if (!enabled) {
            return;
        }
        // Each found file posts its own runnable, so a scan that finds 50 files gives each
        // listener 50 onChanged calls.
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ExplorerChangeListener listener : listeners) {
                    listener.onChanged();
                }
            }
        });
    }

    public static void notifyMediaAdded(Context context, MediaItem item, String mimeType) {
        notifyMediaFound(context, item, mimeType);
    }

    /** Reads the media of that kind; only MediaStore is a source here (others give no groups). */
    public void init(Context context, MEDIA_TYPE source, BROWSE_TYPE browseType) {
        // unInit runs first, so a null context or another source leaves no groups and a null
        // getMediaGroup rather than the previous result.
        unInit();
        if (context == null || source != MEDIA_TYPE.MEDIA_TYPE_FROM_MEDIASTORE) {
            return;
        }
        List<ExtMediaItem> items = new ArrayList<ExtMediaItem>();
        // AUDIO reads only audio, VIDEO only video and PHOTO only images. Any other type reads
        // images and then videos, so images come before videos, each part newest first.
        if (browseType == BROWSE_TYPE.AUDIO) {
            query(context, MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, true, items);
        } else {
            if (browseType != BROWSE_TYPE.VIDEO) {
                query(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI, false, items);
            }
            if (browseType != BROWSE_TYPE.PHOTO) {
                query(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI, true, items);
            }
        }
        allItems = new MediaGroupItem();
        allItems.mediaItemList.addAll(items);
        // LinkedHashMap keeps the groups in first-seen order, so the folder of the first item read
        // comes first.
        Map<String, MediaGroupItem> byFolder = new LinkedHashMap<String, MediaGroupItem>();
        for (ExtMediaItem item : items) {
            // For example, /sdcard/DCIM/Camera/a.jpg and /sdcard/DCIM/Camera/b.mp4 share one group
            // with path /sdcard/DCIM/Camera and name Camera. A path with no parent lands in a
            // group whose path and name are both empty.
            File parent = new File(item.path).getParentFile();
            String folder = parent == null ? "" : parent.getAbsolutePath();
            MediaGroupItem group = byFolder.get(folder);
            if (group == null) {
                group = new MediaGroupItem();
                group.strParentPath = folder;
                group.strGroupDisplayName = parent == null ? "" : parent.getName();
                byFolder.put(folder, group);
            }
            group.mediaItemList.add(item);
        }
        groups.addAll(byFolder.values());
    }

    private static void query(Context context, Uri uri, boolean withDuration, List<ExtMediaItem> out) {
        // The cursor is read by fixed index in projection order. Audio and video add the duration
        // column at index 5, and images have none.
        String[] projection = withDuration
                ? new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE, "duration"}
                : new String[]{MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.TITLE, MediaStore.MediaColumns.DATE_MODIFIED,
                MediaStore.MediaColumns.SIZE, MediaStore.MediaColumns.MIME_TYPE};
        Cursor cursor = null;
        try {
            // A failure during the query or the walk is swallowed. Rows already added stay in out,
            // and init goes on with the next query.
            cursor = context.getContentResolver().query(uri, projection, null, null,
                    MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ExtMediaItem item = new ExtMediaItem();
                item.path = path;
                item.title = cursor.getString(1);
                item.displayTitle = item.title;
                // DATE_MODIFIED is in seconds, and multiplying by 1000 gives milliseconds like
                // File.lastModified, so 90 becomes 90000.
                item.date = cursor.getLong(2) * 1000L;
                item.size = cursor.getLong(3);
                item.mimeType = cursor.getString(4);
                if (withDuration) {
                    item.duration = cursor.getLong(5);
                }
                out.add(item);
            }
        } catch (Exception ignored) {
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
    }

    public int getGroupCount() {
        return groups.size();
    }

    public MediaGroupItem getGroup(int index) {
        // An out-of-range index gives null instead of throwing.
        return (index >= 0 && index < groups.size()) ? groups.get(index) : null;
    }

    /** Every item read, in one group (newest first); null before init. */
    public MediaGroupItem getMediaGroup() {
        return allItems;
    }

    public void unInit() {
        // Only the references held here are dropped. Groups already handed out through getGroup
        // keep their content.
        groups.clear();
        allItems = null;
    }
}
