/*
 * Reads and writes S3UploadTask rows, one per resumable upload, and maps them to TaskHistory.
 * Records are looked up by unique key and cloud type, and pruned by age, key or type. Each delete
 * runs in its own transaction, logs any exception and then ends the transaction, so a failed
 * delete is rolled back and the caller sees no error. Column positions are resolved from the first
 * cursor read and cached in static fields shared by all instances.
 */
package com.jaldeno.tool.upload.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.text.format.DateUtils;

import com.jaldeno.tool.upload.model.TaskHistory;

public class UploadTaskDao extends BaseDao<TaskHistory> {

    /**
     * Zero means the positions are not yet resolved; see readTaskHistory.
     */
    protected static int createTimePos;
    protected static int uploadKeyPos;
    protected static int uploadIdPos;
    protected static int cloudTypePos;
    protected static int idPos;

    /**
     * The cloud_type column must stay in step with the one onUpgrade adds to older databases.
     */
    public static String createTableSql() {
        return "create table if not exists S3UploadTask (id integer primary key, "
                + "task_unique_key varchar not null, "
                + "upload_id integer , "
                + "cloud_type integer , "
                + "create_time long);";
    }

    /**
     * id is not put, so SQLite assigns it on insert.
     */
    public ContentValues buildValues(TaskHistory task) {
        ContentValues values = new ContentValues();
        values.put("task_unique_key", task.getUniqueKey());
        values.put("upload_id", task.getUploadId());
        values.put("create_time", task.getCreateTime());
        values.put("cloud_type", task.getCloudType());
        return values;
    }

    public TaskHistory findByKeyAndType(String unique_key, int type) {
        TaskHistory task = null;
        try {
            // Only the first matching row is read; no match, or a query error, gives null.
            Cursor cursor = database.rawQuery("select * from S3UploadTask where "
                    + "task_unique_key = ? and cloud_type = " + type, new String[]{unique_key});
            if (cursor.moveToFirst()) {
                task = readTaskHistory(cursor);
            } else {
                cursor.close();
                return null;
            }
            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return task;
    }

    @Override
    protected String getTableName() {
        return "S3UploadTask";
    }

    public void deleteExpired() {
        try {
            beginTransaction();
            long currentTime = System.currentTimeMillis();
            // The threshold is 14 days back: 2 × 7 × 86,400,000 = 1,209,600,000 ms, so rows
            // created more than two weeks ago are deleted.
            database.delete(getTableName(), "create_time < " + (currentTime - 2 * 7 * DateUtils.DAY_IN_MILLIS), null);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    @Override
    public ContentValues toContentValues(TaskHistory obj) {
        return buildValues(obj);
    }

    /**
     * Same as {@link #deleteByKey(String)}: drops the resume record of a finished upload.
     */
    public void removeRecord(String key) {
        deleteByKey(key);
    }

    public void deleteByKey(String key) {
        try {
            beginTransaction();
            database.delete(getTableName(), "task_unique_key = ?", new String[]{key});
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    public void deleteExpiredByType(int type) {
        try {
            beginTransaction();
            long currentTime = System.currentTimeMillis();
            // Here the window is 60 hours: 60 × 3,600,000 = 216,000,000 ms. With now =
            // 1,000,000,000,000 the cutoff is 999,784,000,000, and only rows of the given type are
            // removed.
            database.delete(getTableName(), "create_time < " + (currentTime - 60 * DateUtils.HOUR_IN_MILLIS) + " and cloud_type = " + type, null);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    public void deleteByType(int type) {
        try {
            beginTransaction();
            // Deletes every row of that type regardless of age.
            database.delete(getTableName(), "cloud_type = " + type, null);
            setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            endTransaction();
        }
    }

    public TaskHistory readTaskHistory(Cursor cursor) {
        TaskHistory task = new TaskHistory();
        // Column indexes are resolved once and cached
        if (createTimePos == 0) {
            idPos = cursor.getColumnIndex("id");
            uploadKeyPos = cursor.getColumnIndex("task_unique_key");
            uploadIdPos = cursor.getColumnIndex("upload_id");
            createTimePos = cursor.getColumnIndex("create_time");
            cloudTypePos = cursor.getColumnIndex("cloud_type");
        }
        task.setId(cursor.getInt(idPos));
        task.setUniqueKey(cursor.getString(uploadKeyPos));
        task.setUploadId(cursor.getInt(uploadIdPos));
        task.setCreateTime(cursor.getLong(createTimePos));
        task.setCloudType(cursor.getInt(cloudTypePos));
        return task;
    }
}
