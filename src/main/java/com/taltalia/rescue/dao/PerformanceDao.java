/*
 * Stores, fetches and deletes KeyPathPerformanceModel rows in the shared DbEngine from DbManager,
 * using create_time as the cutoff column. Each method returns without effect when the engine is
 * not yet set up, and the query and delete also return when the callback is null.
 */
package com.taltalia.rescue.dao;

import android.util.Log;

import com.taltalia.rescue.Rescue;
import com.taltalia.rescue.db.DbManager;
import com.taltalia.rescue.entity.DbEngine;
import com.taltalia.rescue.entity.DeleteCallback;
import com.taltalia.rescue.entity.QueryCallback;
import com.taltalia.rescue.model.KeyPathPerformanceModel;

public class PerformanceDao {
    public void queryBefore(long uploadTimestamp, QueryCallback<KeyPathPerformanceModel> callback) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null || callback == null) {
            return;
        }
        // Results are sorted by key_path ascending, so rows for the same key path arrive together.
        db.query(KeyPathPerformanceModel.class,
                null,
                "create_time<=?",
                new String[]{String.valueOf(uploadTimestamp)},
                null,
                null,
                "key_path ASC",
                null,
                callback);

    }

    public void deleteBefore(long uploadTimestamp, DeleteCallback callback) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null || callback == null) {
            return;
        }

        String where = "create_time<=?";
        String whereAr = "" + uploadTimestamp;

        // This message reuses the LogDaoDelete label, so Logcat lines from both DAOs look alike.
        if (Rescue.DEBUG)
            Log.d("Rescue", "LogDaoDelete uploadedTime  = " + uploadTimestamp);


        db.delete(KeyPathPerformanceModel.class, where, new String[]{whereAr}, callback);
    }

    public void insert(KeyPathPerformanceModel model) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null) {
            return;
        }
        db.insert(KeyPathPerformanceModel.class, model);
    }
}
