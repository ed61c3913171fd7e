/*
 * Lists the device's images and videos through the platform MediaStore into one root group and
 * splits it into folder or day groups. load() picks the context, reuses or rebuilds the root
 * group, then calls buildGroups; loadGroup() reruns only the grouping on any group. The static
 * CACHE is shared by every instance, and the groups list is replaced on each load or loadGroup
 * call, so callers read groups only after one of them.
 */
package com.weldelix.mediasourcelib.login;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.weldelix.mediasourcelib.MediaSourceConfig;
import com.weldelix.mediasourcelib.enums.BROWSE_TYPE;
import com.weldelix.mediasourcelib.enums.GROUP_MEDIA_TYPE;
import com.weldelix.mediasourcelib.enums.MediaType;
import com.weldelix.mediasourcelib.model.ExtMediaItem;
import com.weldelix.mediasourcelib.model.MediaGroupItem;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Reads the device's photos and videos from MediaStore. load() builds the root group (every
 * item, newest first); the items are then grouped by folder (default) or by date, and
 * loadGroup() regroups the items of any one group the same way. When MediaSourceConfig.needCache
 * is on, the last root group of each browse type is reused instead of querying again.
 */
public class MediaSourceProvider {

    /**
     * Shared by all providers and guarded by synchronizing on itself; a cached root group is the
     * same object handed to every provider that loads that browse type.
     */
    private static final Map<BROWSE_TYPE, MediaGroupItem> CACHE = new EnumMap<>(BROWSE_TYPE.class);

    private final Context context;
    private GROUP_MEDIA_TYPE groupMediaType = GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_FOLDER;
    private MediaGroupItem rootGroup;
    private final List<MediaGroupItem> groups = new ArrayList<>();

    public MediaSourceProvider(Context context) {
        // The application context is kept so the provider does not hold an activity; a null
        // context stays null and load() then needs one passed in.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void setGroupMediaType(GROUP_MEDIA_TYPE groupMediaType) {
        // Null falls back to folder grouping; the new type only applies on the next load or
        // loadGroup call.
        this.groupMediaType = groupMediaType == null ? GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_FOLDER : groupMediaType;
    }

    public GROUP_MEDIA_TYPE getGroupMediaType() {
        return groupMediaType;
    }

    /** Queries the media of the given kind and groups it; returns false when nothing was read. */
    public boolean load(Context context, BROWSE_TYPE browseType) {
        // A context passed here wins over the one from the constructor; with neither, no query
        // runs and load returns false.
        Context ctx = context != null ? context : this.context;
        if (browseType == null) {
            browseType = BROWSE_TYPE.PHOTO_AND_VIDEO;
        }
        MediaGroupItem cached = null;
        // The cache is only read when needCache is on, but it is written below whenever items were
        // found, so turning needCache on later reuses an earlier result.
        if (MediaSourceConfig.needCache) {
            synchronized (CACHE) {
                cached = CACHE.get(browseType);
            }
        }
        if (cached != null) {
            rootGroup = cached;
        } else {
            List<ExtMediaItem> items = new ArrayList<>();
            if (ctx != null) {
                if (browseType == BROWSE_TYPE.PHOTO || browseType == BROWSE_TYPE.PHOTO_AND_VIDEO) {
                    items.addAll(query(ctx.getContentResolver(), MediaStore.Images.Media.EXTERNAL_CONTENT_URI, MediaType.MEDIA_TYPE_IMAGE));
                }
                if (browseType == BROWSE_TYPE.VIDEO || browseType == BROWSE_TYPE.PHOTO_AND_VIDEO) {
                    items.addAll(query(ctx.getContentResolver(), MediaStore.Video.Media.EXTERNAL_CONTENT_URI, MediaType.MEDIA_TYPE_VIDEO));
                }
            }
            // Images are appended before videos, so the merged list must be sorted again; the sort
            // is stable, so an image and a video with the same date keep the image first.
            sortNewestFirst(items);
            MediaGroupItem root = new MediaGroupItem("", "");
            root.mediaItemList.addAll(items);
            rootGroup = root;
            // An empty result is not cached, so a later load queries again, for example once a
            // permission has been granted.
            if (!items.isEmpty()) {
                synchronized (CACHE) {
                    CACHE.put(browseType, root);
                }
            }
        }
        buildGroups(rootGroup);
        return rootGroup.getCount() > 0;
    }

    /** Regroups the items of the given group by the current group type. */
    public void loadGroup(Context context, MediaGroupItem groupItem) {
        // The context is not used; only the items already in groupItem are regrouped.
        buildGroups(groupItem);
    }

    public MediaGroupItem getRootGroup() {
        return rootGroup;
    }

    public int getGroupCount() {
        return groups.size();
    }

    public MediaGroupItem getGroup(int index) {
        // An index out of range gives null rather than throwing.
        if (index < 0 || index >= groups.size()) {
            return null;
        }
        return groups.get(index);
    }

    public List<MediaGroupItem> getGroups() {
        // A copy, so callers cannot change the provider's groups.
        return new ArrayList<>(groups);
    }

    /** Forgets what was cached for every browse type. */
    public static void clearCache() {
        synchronized (CACHE) {
            CACHE.clear();
        }
    }

    private void buildGroups(MediaGroupItem source) {
        // Cleared first, so a null source or a null item list leaves no groups at all.
        groups.clear();
        if (source == null || source.mediaItemList == null) {
            return;
        }
        // Keeps groups in the order their first item appears; with the root list newest first,
        // groups come newest first and lGroupTimestamp is each group's newest date.
        Map<String, MediaGroupItem> byKey = new LinkedHashMap<>();
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        for (ExtMediaItem item : source.mediaItemList) {
            if (item == null) {
                continue;
            }
            String key;
            String name;
            String parent;
            if (groupMediaType == GROUP_MEDIA_TYPE.GROUP_MEDIA_TYPE_DATE) {
                // Formatted in the default time zone, so two items a few hours apart can land on
                // different days on different devices.
                key = dateFormat.format(new Date(item.date));
                name = key;
                parent = source.strParentPath;
            } else {
                // Items without a folder are all grouped under the key "" with an empty name;
                // "/a/b/Camera/x.jpg" gives key "/a/b/Camera" and name "Camera".
                parent = item.parentPath;
                if (parent == null && item.path != null) {
                    parent = new File(item.path).getParent();
                }
                key = parent == null ? "" : parent;
                name = TextUtils.isEmpty(key) ? "" : new File(key).getName();
            }
            MediaGroupItem group = byKey.get(key);
            if (group == null) {
                group = new MediaGroupItem(name, parent);
                group.lGroupTimestamp = item.date;
                byKey.put(key, group);
            }
            group.add(item);
        }
        groups.addAll(byKey.values());
    }

    private static void sortNewestFirst(List<ExtMediaItem> items) {
        Collections.sort(items, new Comparator<ExtMediaItem>() {
            @Override
            public int compare(ExtMediaItem a, ExtMediaItem b) {
                return Long.compare(b.date, a.date);
            }
        });
    }

    private static List<ExtMediaItem> query(ContentResolver resolver, Uri uri, MediaType type) {
        List<ExtMediaItem> result = new ArrayList<>();
        if (resolver == null || uri == null) {
            return result;
        }
        boolean video = type == MediaType.MEDIA_TYPE_VIDEO;
        // Column order matters: the reads below use indexes 0 to 7, and index 7 is the duration
        // for videos and the orientation for images.
        String[] projection = video
                ? new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Video.VideoColumns.DURATION}
                : new String[]{MediaStore.MediaColumns._ID, MediaStore.MediaColumns.DATA, MediaStore.MediaColumns.DISPLAY_NAME,
                MediaStore.MediaColumns.DATE_MODIFIED, MediaStore.MediaColumns.MIME_TYPE, MediaStore.MediaColumns.WIDTH,
                MediaStore.MediaColumns.HEIGHT, MediaStore.Images.ImageColumns.ORIENTATION};
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, projection, null, null, MediaStore.MediaColumns.DATE_MODIFIED + " DESC");
            if (cursor == null) {
                return result;
            }
            while (cursor.moveToNext()) {
                String path = cursor.getString(1);
                // Rows without a file path are skipped.
                if (TextUtils.isEmpty(path)) {
                    continue;
                }
                ExtMediaItem item = new ExtMediaItem();
                item.id = cursor.getLong(0);
                item.path = path;
                item.displayTitle = cursor.getString(2);
                // DATE_MODIFIED is in seconds.
                item.date = cursor.getLong(3) * 1000L;
                item.mimeType = cursor.getString(4);
                item.width = cursor.getInt(5);
                item.height = cursor.getInt(6);
                if (video) {
                    item.duration = cursor.getLong(7);
                } else {
                    item.rotation = cursor.getInt(7);
                }
                item.mediaType = type;
                item.parentPath = new File(path).getParent();
                result.add(item);
            }
        } catch (RuntimeException e) {
            // No permission or no media provider: nothing is listed.
        } finally {
            // Runs on every exit, including the early return on an empty cursor and a caught
            // exception.
            if (cursor != null) {
                cursor.close();
            }
        }
        return result;
    }
}
