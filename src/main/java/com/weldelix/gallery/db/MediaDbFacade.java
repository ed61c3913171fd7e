/*
 * Static entry points that route each media call through the GalleryDatabase singleton to its
 * MediaDaoImpl. init must run first; it passes on the application context, so the database helper
 * does not hold a shorter-lived context. Before init, every other call throws
 * NullPointerException, because the DAO is still null.
 */
package com.weldelix.gallery.db;

import android.content.Context;

import com.weldelix.gallery.model.MediaModel;

import java.util.List;

public class MediaDbFacade {
    public static void save(MediaModel mediaModel) {
        GalleryDatabase.getInstance().getMediaDao().save(mediaModel);
    }

    public static MediaModel getVideoByRawPath(String rawFilepath) {
        return GalleryDatabase.getInstance().getMediaDao().getVideoByRawPath(rawFilepath);
    }

    public static MediaModel getVideoByMediaKey(String mediaKey) {
        return GalleryDatabase.getInstance().getMediaDao().getVideoByMediaKey(mediaKey);
    }

    public static MediaModel getImageByRawPath(String rawFilepath) {
        return GalleryDatabase.getInstance().getMediaDao().getImageByRawPath(rawFilepath);
    }

    public static MediaModel getImageByMediaKey(String mediaKey) {
        return GalleryDatabase.getInstance().getMediaDao().getImageByMediaKey(mediaKey);
    }

    public static void init(Context context) {
        GalleryDatabase.getInstance().init(context.getApplicationContext());
    }

    public static void saveAll(List<MediaModel> mediaModelList) {
        GalleryDatabase.getInstance().getMediaDao().saveAll(mediaModelList);
    }
}
