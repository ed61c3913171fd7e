/*
 * Converts between BGSourceModel and the stored entity and runs all queries through the session's
 * DAO. save writes one model as a new row, findByDownloadUrl rebuilds a model from the first row
 * with an equal URL, and the bulk methods handle lists of entities directly. Most query failures
 * are logged and turned into null results instead of being thrown.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.myeditor.editorx.board.clip.bg.BGSourceModel;

import java.util.List;

public class BGSourceRepository {

    private BGSourceEntityDao dao;
    private BGSourceDaoSession daoSession;

    public BGSourceRepository(BGSourceDaoSession daoSession) {
        this.daoSession = daoSession;
        dao = daoSession.getBgSourceEntityDao();
    }

    /**
     * Runs in one transaction; an exception is printed and swallowed, so callers get no signal
     * that nothing was written.
     */
    public void saveAll(List<BGSourceEntity> entities) {
        try {
            dao.insertOrReplaceInTx(entities);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the query throws, and an empty list when the table has no rows.
     */
    public List<BGSourceEntity> loadAll() {
        List<BGSourceEntity> models = null;
        try {
            models = dao.queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TestDataMigration : ", " BGSourceDaoImpl queryAll exception msg = " + e.getMessage());
        }
        return models;
    }

    /**
     * Unlike the other methods, this one does not catch DAO exceptions, so they reach the caller.
     */
    public void save(BGSourceModel bgSourceModel) {
        if (null == bgSourceModel) {
            return;
        }
        BGSourceEntity bgSourceEntity = new BGSourceEntity();
        bgSourceEntity.setGroupCode(bgSourceModel.getGroupCode());
        bgSourceEntity.setName(bgSourceModel.getName());
        bgSourceEntity.setThumbUrl(bgSourceModel.getThumbUrl());
        bgSourceEntity.setDownloadUrl(bgSourceModel.getDownloadUrl());
        bgSourceEntity.setPath(bgSourceModel.getPath());
        // The entity has no _id, so this always inserts a new row; saving the same download URL
        // twice gives two rows.
        dao.insertOrReplace(bgSourceEntity);
    }

    public BGSourceModel findByDownloadUrl(String downloadUrl) {
        // Null or empty input returns null without touching the database.
        if (TextUtils.isEmpty(downloadUrl)) {
            return null;
        }
        List<BGSourceEntity> models = null;
        try {
            models = dao.queryBuilder().where(BGSourceEntityDao.Properties.DownloadUrl.eq(downloadUrl)).build().list();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TestDataMigration : ", " BGSourceDaoImpl getDBSourceModel exception msg = " + e.getMessage());
        }
        BGSourceModel bgSourceModel = null;
        if (null != models && !models.isEmpty()) {
            for (BGSourceEntity bgSourceEntity : models) {
                // Returns the first row whose URL matches exactly; for two rows with the same URL,
                // the lower-positioned one in the result list wins.
                if (TextUtils.equals(downloadUrl, bgSourceEntity.getDownloadUrl())) {
                    bgSourceModel = new BGSourceModel.Builder()
                                    .withGroupCode(bgSourceEntity.getGroupCode())
                                    .withName(bgSourceEntity.getName())
                                    .withThumbUrl(bgSourceEntity.getThumbUrl())
                                    .withDownloadUrl(bgSourceEntity.getDownloadUrl())
                                    .withPath(bgSourceEntity.getPath()).build();
                    break;
                }
            }
        }
        return bgSourceModel;
    }
}
