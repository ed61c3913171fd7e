/*
 * Queries MediaStore for videos or pictures, newest first, on a new thread per request, and posts
 * the result through a main-looper Handler, so both success and failure reach the callback on the
 * main thread. loadMediaItems hands over the flat list from query. loadAlbums groups that same
 * list by parent directory and builds one AlbumItem per directory. A missing storage permission or
 * a null cursor gives an empty list rather than an error.
 */
package com.taltalia.myeditor.picker.fragment;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;

import com.taltalia.myeditor.picker.album.AlbumItem;
import com.taltalia.myeditor.picker.album.MediaItem2;
import com.taltalia.myeditor.picker.album.loader.FolderLoadCallback;
import com.taltalia.myeditor.picker.album.loader.MediaLoadCallback;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Reads the device's videos (source 0) or pictures (source 1) from MediaStore, newest first, off
 * the main thread, and answers on the main thread. Folders group the files by parent directory.
 */
class MediaStoreSource implements BasePickerFragment.MediaSource {
    private final Context context;
    /**
     * Bound to the main looper; each worker thread posts its outcome here.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    MediaStoreSource(Context context) {
        this.context = context;
    }

    @Override
    public void loadMediaItems(final int sourceType, final MediaLoadCallback callback) {
        // Each call starts its own thread, so two overlapping loads can answer in either order.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final List<MediaItem2> items = query(sourceType);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(items);
                        }
                    });
                } catch (final RuntimeException e) {
                    // Only RuntimeException is caught here; query already turns a
                    // SecurityException into an empty list, so any other failure arrives here.
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }, "picker-media").start();
    }

    @Override
    public void loadAlbums(final int sourceType, final FolderLoadCallback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // LinkedHashMap keeps folders in the order their newest file appears, because
                    // query sorts by date added, newest first.
                    Map<String, List<MediaItem2>> byFolder = new LinkedHashMap<>();
                    for (MediaItem2 item : query(sourceType)) {
                        File parent = new File(item.getPath()).getParentFile();
                        // A path without a parent directory is grouped under the empty key.
                        String key = parent == null ? "" : parent.getAbsolutePath();
                        List<MediaItem2> list = byFolder.get(key);
                        if (list == null) {
                            list = new ArrayList<>();
                            byFolder.put(key, list);
                        }
                        list.add(item);
                    }
                    final List<AlbumItem> albums = new ArrayList<>();
                    for (Map.Entry<String, List<MediaItem2>> entry : byFolder.entrySet()) {
                        List<MediaItem2> list = entry.getValue();
                        // The first item of each list is the newest in that folder, so its
                        // thumbnail becomes the cover; the title is the last path segment, e.g.
                        // "/storage/DCIM/Camera" gives "Camera".
                        albums.add(new AlbumItem.Builder()
                                .withAlbumId(entry.getKey())
                                .withTitle(new File(entry.getKey()).getName())
                                .withThumbPath(list.get(0).getThumbPath())
                                .withChildCount(list.size())
                                .withVideo(sourceType == MediaItem2.SOURCE_VIDEO)
                                .withMediaItemList(list)
                                .build());
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(albums);
                        }
                    });
                } catch (final RuntimeException e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(e);
                        }
                    });
                }
            }
        }, "picker-albums").start();
    }

    /**
     * Blocks on the content provider on the calling thread; both loaders call it from their worker
     * threads.
     */
    List<MediaItem2> query(int sourceType) {
        List<MediaItem2> items = new ArrayList<>();
        boolean video = sourceType == MediaItem2.SOURCE_VIDEO;
        ContentResolver resolver = context.getContentResolver();
        // Column 0 is the file path in both cases; column 1, the duration in milliseconds, is
        // requested only for video.
        String[] projection = video
                ? new String[]{MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION}
                : new String[]{MediaStore.Images.Media.DATA};
        Cursor cursor = null;
        try {
            cursor = resolver.query(video ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI : MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    projection, null, null, MediaStore.MediaColumns.DATE_ADDED + " DESC");
            if (cursor == null) {
                return items;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are skipped, so no item ever has a null path.
                if (path == null) {
                    continue;
                }
                long duration = video ? cursor.getLong(1) : 0L;
                // The file itself serves as the thumbnail, and every item is marked as local (not
                // online).
                items.add(new MediaItem2(path, path, duration, sourceType, false));
            }
        } catch (SecurityException e) {
            // Without the storage permission the list is empty.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return items;
    }
}
