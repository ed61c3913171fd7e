/*
 * Reads, deletes and inserts LogModel rows through the shared DbEngine held by DbManager. Each
 * call fetches the engine anew and returns without effect if DbManager has not been initialised,
 * so no callback fires before setup or when the callback is null.
 */
package com.taltalia.rescue.dao;

import android.util.Log;

import com.taltalia.rescue.Rescue;
import com.taltalia.rescue.db.DbManager;
import com.taltalia.rescue.entity.DbEngine;
import com.taltalia.rescue.entity.DeleteCallback;
import com.taltalia.rescue.entity.QueryCallback;
import com.taltalia.rescue.model.LogModel;

public class LogDao {
    public void queryUploaded(long uploadTimestamp, QueryCallback<LogModel> callback) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null || callback == null) {
            return;
        }
        // Returns rows whose time is at or below the timestamp; the long is bound as a text
        // argument.
        db.query(LogModel.class, null,
                "time<=?",
                new String[]{"" + uploadTimestamp},
                null, null, null, null, callback);
    }

    public void deleteUploaded(long uploadTimestamp, DeleteCallback callback) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null || callback == null) {
            return;
        }

        String where = "time<=?";
        String whereAr = "" + uploadTimestamp;

        if (Rescue.DEBUG)
            Log.d("Rescue", "LogDaoDelete uploadedTime  = " + uploadTimestamp);

        db.delete(LogModel.class,
                where,
                new String[]{whereAr}, callback);

    }

    /**
     * Unlike the query and delete, insert takes no callback, so its result is not reported.
     */
    public void insert(LogModel logModel) {
        DbEngine db = DbManager.getInstance().getDb();
        if (db == null) {
            return;
        }
        db.insert(LogModel.class, logModel);
    }
}
