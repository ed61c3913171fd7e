/*
 * Keeps template lock codes from server responses in a local SQLite table and mirrors selected
 * rows into the in-memory cache of TemplateIdUtils. Both save methods write all their rows in one
 * transaction and then call loadTemplateLocks, so the cache is rebuilt from the table after each
 * save. If a write throws, the transaction rolls back and no reload happens. The store is a lazily
 * created singleton whose read and write database handles are opened on first use under a shared
 * lock and then reused.
 */
package com.taltalia.myeditor.module.iap.business.template.lock;

import androidx.collection.LongSparseArray;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.taltalia.mobile.platform.template.api.model.SpecificTemplateGroupResponse;
import com.taltalia.mobile.platform.template.api.model.TemplateGroupListResponse;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.business.template.TemplateIdUtils;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

import java.util.List;

public class TemplateLockStore {
    private final Object dbLock = new Object();
    private final TemplateLockDbHelper dbHelper;
    /**
     * Volatile so that the unlocked first check in the getters sees a handle set by another
     * thread.
     */
    private volatile SQLiteDatabase readDatabase;
    private volatile SQLiteDatabase writeDatabase;

    private static class LazyHolder {
        static final TemplateLockStore INSTANCE = new TemplateLockStore();
    }

    private TemplateLockStore() {
        dbHelper = new TemplateLockDbHelper(IapManager2.getInstance().getContext());
    }

    /**
     * The holder class is loaded on the first call, so the helper and its context are created
     * then, once.
     */
    public static TemplateLockStore getInstance() {
        return LazyHolder.INSTANCE;
    }

    private SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db = readDatabase;
        if (db == null) {
            synchronized (dbLock) {
                db = readDatabase;
                if (db == null) {
                    try {
                        // If opening fails, the error is printed and null is returned; the query
                        // in loadTemplateLocks then throws inside its try and is logged.
                        db = readDatabase = dbHelper.getReadableDatabase();
                    } catch (Exception e) {
                        e.printStackTrace();
                        //ignore
                    }
                }
            }
        }
        return db;
    }

    private SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db = writeDatabase;
        if (db == null) {
            synchronized (dbLock) {
                db = writeDatabase;
                if (db == null) {
                    // Unlike the read path, an open failure here propagates to the callers of the
                    // save methods.
                    db = writeDatabase = dbHelper.getWritableDatabase();
                }
            }
        }
        return db;
    }

    private static class TemplateLockDbHelper extends SQLiteOpenHelper {

        private TemplateLockDbHelper(Context context) {
            super(new DatabaseContext(context), "com.taltalia.iap.template", null, 1);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.beginTransaction();
            try {
                StringBuilder sb = new StringBuilder();
                // templateId is the primary key, so each id holds at most one row and REPLACE INTO
                // overwrites it.
                sb.append("CREATE TABLE ")
                        .append("template_lock")
                        .append(" (")
                        .append("templateId").append(" INTEGER PRIMARY KEY ")
                        .append(",")
                        .append("lockCode").append(" INTEGER NOT NULL ")
                        .append(",")
                        .append("groupCode").append(" INTEGER ")
                        .append(",")
                        .append("groupLockCode").append(" INTEGER ")
                        .append(",")
                        .append("model").append(" TEXT ")
                        .append(" ")
                        .append(")");
                db.execSQL(sb.toString());
                db.setTransactionSuccessful();
            } finally {
                db.endTransaction();
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }
    }

    /**
     * Numbers are written straight into the SQL text; only the model goes in as a bound argument.
     * Saving the same templateId twice keeps only the second row.
     */
    private void insertTemplateLock(SQLiteDatabase db, long templateId, int lockCode, long groupCode, int groupLockCode, String model) {
        StringBuilder sb = new StringBuilder();
        // lock codes 1109 and 16003 are stored as 1110
        sb.append("REPLACE INTO ").append("template_lock")
                .append(" (")
                .append("templateId").append(", ")
                .append("lockCode").append(", ")
                .append("groupCode").append(", ")
                .append("groupLockCode").append(", ")
                .append("model")
                .append(") VALUES(")
                .append(templateId).append(", ")
                .append((lockCode == 1109 || lockCode == 16003) ? 1110 : lockCode).append(", ")
                .append(groupCode).append(", ")
                .append(groupLockCode).append(", ")
                .append("?")
                .append(")");

        // the model is bound as an argument; a null model is stored as the text "null"
        db.execSQL(sb.toString(), new Object[]{String.valueOf(model)});
    }

    /**
     * Writes an extra row only for font templates, keyed by the id parsed from the download file
     * name; the group columns get -1, and a null download URL writes nothing.
     */
    private void insertFontTemplateLock(SQLiteDatabase db, SpecificTemplateGroupResponse.Data response, int platinumLockCode, String model) {
        if (String.valueOf(EditorXRouter.getFontTemplateMode()).equals(model)) {
            String url = response.downUrl;
            String templateGroupCode = url;
            if (url != null) {
                // Example: a downUrl ending in dir/0A1B.zip yields 0A1B, which hexStrToLong turns
                // into the key; with no slash or no dot the whole URL is parsed.
                int index = url.lastIndexOf("/");
                int endIndex = url.lastIndexOf(".");
                if (index != -1 && endIndex != -1) {
                    templateGroupCode = url.substring(index + 1, endIndex);
                }
                long templateId = TemplateIdUtils.hexStrToLong(templateGroupCode);
                insertTemplateLock(db, templateId, platinumLockCode, -1, -1, model);
            }
        }
    }

    /**
     * 加载锁信息
     */

    public void loadTemplateLocks() {
        try {
            SQLiteDatabase db = getReadableDatabase();
            StringBuilder sb = new StringBuilder();
            sb.append(1109).append(",")
                    .append(1110).append(",")
                    .append(16003);
            // Only rows with lock codes 1109, 1110 or 16003 are read; the groupLockCode column is
            // not loaded.
            try (Cursor cursor = db.query("template_lock", null, "lockCode" + " in (" + sb + ")", null, null, null, null)) {
                // Keyed by templateId; the array is handed whole to TemplateIdUtils.cacheLocks
                // once the cursor is exhausted, and try-with-resources closes the cursor.
                LongSparseArray<TemplateIdUtils.TemplateLock> locks = new LongSparseArray<>();
                while (cursor.moveToNext()) {
                    long templateId = cursor.getLong(cursor.getColumnIndex("templateId"));
                    long groupCode = cursor.getLong(cursor.getColumnIndex("groupCode"));
                    int lockCode = cursor.getInt(cursor.getColumnIndex("lockCode"));
                    String model = cursor.getString(cursor.getColumnIndex("model"));
                    TemplateIdUtils.TemplateLock lock = new TemplateIdUtils.TemplateLock(templateId, lockCode, groupCode, model);
                    locks.append(templateId, lock);
                }
                TemplateIdUtils.cacheLocks(locks);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsV2.d("readTemplateLock : error msg = " + e.getMessage());
        }
    }

    public void saveTemplateResponse(SpecificTemplateGroupResponse response) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            List<SpecificTemplateGroupResponse.Data> datas = response.data;
            // A null data list counts as empty: the transaction commits nothing and the cache is
            // still reloaded.
            int size = datas != null ? datas.size() : 0;
            for (int i = 0; i < size; i++) {
                SpecificTemplateGroupResponse.Data data = datas.get(i);
                if (data != null) {
                    LogUtilsV2.e("data  " + data.event);
                    long templateId = TemplateIdUtils.ttidHexStrToLong(data.templateCode);
                    int platinumLockCode = TemplateIdUtils.toEventCode(data.eventFromTemplateInfo);
                    String model = data.model;
                    //保存字体模板锁信息
                    insertFontTemplateLock(db, data, platinumLockCode, model);
                    // Without a group code both group columns stay -1; otherwise the code is
                    // parsed from hex, its lock code is looked up, and that lock code is cast to
                    // int for storage.
                    long groupCode = -1, groupLockCode = -1;
                    if (!TextUtils.isEmpty(data.groupCode)) {
                        groupCode = TemplateIdUtils.hexStrToLong(data.groupCode);
                        groupLockCode = TemplateIdUtils.lockCodeOf(groupCode);
                    }
                    insertTemplateLock(db, templateId, platinumLockCode, groupCode, (int) groupLockCode, model);
                }
            }
            // Reached only when no row threw; otherwise endTransaction rolls all rows back and the
            // exception escapes before loadTemplateLocks.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        loadTemplateLocks();
    }

    /**
     * Stores one row per group, keyed by the group code, with the group's own event code as lock
     * code and the group columns set to -1. Entries without a group code all use key -1, so only
     * the last of them remains.
     */
    public void saveTemplateGroupList(TemplateGroupListResponse response) {
        SQLiteDatabase db = getWritableDatabase();
        db.beginTransaction();
        try {
            List<TemplateGroupListResponse.Data> datas = response.data;
            int size = datas != null ? datas.size() : 0;
            for (int i = 0; i < size; i++) {
                TemplateGroupListResponse.Data data = datas.get(i);
                if (data != null) {
                    long groupCode = -1;
                    long lockCode = -1;
                    if (!TextUtils.isEmpty(data.groupCode)) {
                        groupCode = TemplateIdUtils.hexStrToLong(data.groupCode);
                    }
                    lockCode = TemplateIdUtils.toEventCode(data.event);
                    insertTemplateLock(db, groupCode, (int) lockCode, -1, -1, data.model);
                }
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        loadTemplateLocks();
    }
}
