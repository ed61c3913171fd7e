/*
 * Maps MediaModel objects to MediaBeen rows and back through a greenDAO session. save writes one
 * row with insert-or-replace. saveAll runs the same per-item saves inside one session transaction
 * through MediaInsertTask. The four lookups query by raw file path or media key and rebuild a
 * MediaModel from the first returned row whose column matches exactly. They return null for an
 * empty argument or no match. Video results carry source type 0 and image results carry 1.
 */
package com.weldelix.gallery.db.dao;

import android.text.TextUtils;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.db.bean.DaoSession2;
import com.weldelix.gallery.db.bean.MediaBeen;
import com.weldelix.gallery.db.bean.MediaBeenDao;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.mediasourcelib.model.MediaFileUtils;

import java.util.List;

public class MediaDaoImpl {

    /**
     * Kept so saveAll can open a transaction on the same session.
     */
    private DaoSession2 session;

    /**
     * DAO for the media table, taken once from the session.
     */
    private MediaBeenDao mediaBeenDao;

    public MediaDaoImpl(DaoSession2 session) {
        this.session = session;
        mediaBeenDao = session.getMediaBeenDao();
    }

    /**
     * Opens no transaction of its own; saveAll runs it inside one. A null list throws, while null
     * items are skipped by save.
     */
    final void saveEach(List<MediaModel> mediaModelList) {
        for (MediaModel model : mediaModelList) {
            save(model);
        }
    }

    /**
     * A null model is ignored. Otherwise nine fields are copied into a new bean, and
     * insertOrReplace overwrites a row that conflicts on a key or unique column instead of
     * failing.
     */
    public void save(MediaModel mediaModel) {
        if (mediaModel == null) {
            return;
        }
        MediaBeen mediaBeen = new MediaBeen();
        mediaBeen.sourceType = mediaModel.getSourceType();
        mediaBeen.duration = mediaModel.getDuration();
        mediaBeen.rotation = mediaModel.getRotation();
        mediaBeen.filePath = mediaModel.getFilePath();
        mediaBeen.rawFilepath = mediaModel.getRawFilepath();
        mediaBeen.rangeInFile = mediaModel.getRangeInFile();
        mediaBeen.width = mediaModel.getWidth();
        mediaBeen.height = mediaModel.getHeight();
        mediaBeen.mediaKey = mediaModel.getMediaKey();
        mediaBeenDao.insertOrReplace(mediaBeen);
    }

    /**
     * A path whose GetFileMediaType result is not a video type returns null before any query, even
     * if a row for it exists.
     */
    public MediaModel getVideoByRawPath(String rawFilepath) {
        if (TextUtils.isEmpty(rawFilepath)) {
            return null;
        }

        if (!MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType(rawFilepath))) {
            return null;
        }
        List<MediaBeen> mediaBeenList;
        // Query exceptions are logged and turned into a null result instead of reaching the
        // caller.
        try {
            mediaBeenList = mediaBeenDao.queryBuilder().where(MediaBeenDao.Properties.RawFilepath.eq(rawFilepath))
                    .build().list();
        } catch (Exception e) {
            LogUtilsV2.d("MediaDaoImpl : getDBVideoMediaModel error msg = " + e.getMessage());
            return null;
        }
        MediaModel mediaInfo = null;
        if (mediaBeenList != null && !mediaBeenList.isEmpty()) {
            for (MediaBeen been : mediaBeenList) {
                // Each returned row is re-checked for an exact match, and the loop stops at the
                // first one, so among duplicate rows the first in the list wins.
                if (TextUtils.equals(rawFilepath, been.getRawFilepath())) {
                    // mediaKey and rangeInFile are not set on the rebuilt model.
                    mediaInfo = new MediaModel.Builder()
                            .filePath(been.filePath)
                            .rawFilepath(been.getRawFilepath())
                            .setWidth(been.width)
                            .setHeight(been.height)
                            .duration(been.getDuration())
                            .rotation(been.getRotation())
                            .sourceType(0)
                            .build();
                    break;
                }
            }
        }
        return mediaInfo;
    }

    /**
     * No media-type check is made here, so any row with this key comes back as a video with source
     * type 0. The given key is copied into the result.
     */
    public MediaModel getVideoByMediaKey(String mediaKey) {
        if (TextUtils.isEmpty(mediaKey)) {
            return null;
        }
        List<MediaBeen> mediaBeenList;
        try {
            mediaBeenList = mediaBeenDao.queryBuilder().where(MediaBeenDao.Properties.MediaKey.eq(mediaKey))
                    .build().list();
        } catch (Exception e) {
            LogUtilsV2.d("MediaDaoImpl : getDBVideoMediaModel error msg = " + e.getMessage());
            return null;
        }
        MediaModel mediaInfo = null;
        if (mediaBeenList != null && !mediaBeenList.isEmpty()) {
            for (MediaBeen been : mediaBeenList) {
                if (TextUtils.equals(mediaKey, been.getMediaKey())) {
                    mediaInfo = new MediaModel.Builder()
                            .filePath(been.filePath)
                            .rawFilepath(been.getRawFilepath())
                            .setWidth(been.width)
                            .setHeight(been.height)
                            .duration(been.getDuration())
                            .rotation(been.getRotation())
                            .sourceType(0)
                            .mediaKey(mediaKey)
                            .build();
                    break;
                }
            }
        }
        return mediaInfo;
    }

    /**
     * Returns null for video paths, the reverse of the video lookup. This query has no try, so its
     * exceptions propagate to the caller.
     */
    public MediaModel getImageByRawPath(String rawFilepath) {
        if (TextUtils.isEmpty(rawFilepath)) {
            return null;
        }

        if (MediaFileUtils.IsVideoFileType(MediaFileUtils.GetFileMediaType(rawFilepath))) {
            return null;
        }

        List<MediaBeen> mediaBeenList = mediaBeenDao.queryBuilder().where(MediaBeenDao.Properties.RawFilepath
                .eq(rawFilepath)).build().list();
        MediaModel mediaInfo = null;
        if (mediaBeenList != null && !mediaBeenList.isEmpty()) {
            for (MediaBeen been : mediaBeenList) {
                if (TextUtils.equals(rawFilepath, been.getRawFilepath())) {
                    // Image results get source type 1, and no duration is set.
                    mediaInfo = new MediaModel.Builder()
                            .filePath(been.getFilePath())
                            .setWidth(been.width)
                            .setHeight(been.height)
                            .rawFilepath(been.getRawFilepath())
                            .rotation(been.getRotation())
                            .sourceType(1)
                            .build();
                    break;
                }
            }
        }
        return mediaInfo;
    }

    /**
     * No file-type filter is applied, so a row saved for a video also comes back here with source
     * type 1. The result carries no media key, and query exceptions propagate.
     */
    public MediaModel getImageByMediaKey(String mediaKey) {
        if (TextUtils.isEmpty(mediaKey)) {
            return null;
        }

        List<MediaBeen> mediaBeenList = mediaBeenDao.queryBuilder().where(MediaBeenDao.Properties.MediaKey
                .eq(mediaKey)).build().list();
        MediaModel mediaInfo = null;
        if (mediaBeenList != null && !mediaBeenList.isEmpty()) {
            for (MediaBeen been : mediaBeenList) {
                if (TextUtils.equals(mediaKey, been.getMediaKey())) {
                    mediaInfo = new MediaModel.Builder()
                            .filePath(been.getFilePath())
                            .setWidth(been.width)
                            .setHeight(been.height)
                            .rawFilepath(been.getRawFilepath())
                            .rotation(been.getRotation())
                            .sourceType(1)
                            .build();
                    break;
                }
            }
        }
        return mediaInfo;
    }

    /**
     * Writes all beans in one transaction. Any exception is printed and swallowed, so the caller
     * cannot tell whether anything was written.
     */
    public void insertBeens(List<MediaBeen> mediaBeens) {
        try {
            mediaBeenDao.insertOrReplaceInTx(mediaBeens);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns every row, or null rather than an empty list when the query throws.
     */
    public List<MediaBeen> loadAll() {
        try {
            return mediaBeenDao.queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A null or empty list returns at once. runInTx runs the task synchronously in one
     * transaction, so if any save throws, earlier rows from the list are rolled back and the
     * exception reaches the caller.
     */
    public void saveAll(final List<MediaModel> mediaModelList) {
        if (mediaModelList == null || mediaModelList.isEmpty()) {
            return;
        }
        session.runInTx(new MediaInsertTask(this, mediaModelList));
    }
}
