/*
 * Holds the process-wide greenDAO session for the template database and the three repositories
 * built on it, for packages, template infos and actions. init must run before the getters return
 * anything: it opens the database file, which triggers the helper's create, upgrade or downgrade
 * step, then builds the session and repositories once. The nested helper recreates every table on
 * downgrade and creates the action table on upgrades to version 3 or later.
 */
package com.taltalia.myeditor.templatex.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.taltalia.mobile.engine.util.AppLog;
import com.taltalia.mobile.templatex.db.DaoMaster;
import com.taltalia.mobile.templatex.db.DaoSession2;
import com.taltalia.mobile.templatex.db.TemplateActionInfoDao;
import com.taltalia.myeditor.templatex.db.dao.TemplateActionRepository;
import com.taltalia.myeditor.templatex.db.dao.TemplateActionRepositoryImpl;
import com.taltalia.myeditor.templatex.db.dao.TemplateInfoRepository;
import com.taltalia.myeditor.templatex.db.dao.TemplateInfoRepositoryImpl;
import com.taltalia.myeditor.templatex.db.dao.TemplatePackageRepository;
import com.taltalia.myeditor.templatex.db.dao.TemplatePackageRepositoryImpl;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

public class TemplateDbManager {


    private volatile static TemplateDbManager instance;
    /**
     * Becomes true only after a full open in init; volatile lets the unlocked first check in init
     * see it.
     */
    private volatile boolean initialized;
    private DaoSession2 daoSession;
    private TemplatePackageRepository packageDao;
    private TemplateInfoRepository infoDao;
    private TemplateActionRepository actionDao;
    private TemplateDbManager.TemplateDbHelper openHelper;

    private TemplateDbManager() {
    }

    private void initDaos(DaoSession2 daoSession) {
        this.packageDao = new TemplatePackageRepositoryImpl(daoSession);
        this.infoDao = new TemplateInfoRepositoryImpl(daoSession);
        this.actionDao = new TemplateActionRepositoryImpl(daoSession);
    }

    /**
     * Creates the single instance lazily under the class lock; it stays empty until init is called
     * on it.
     */
    public static TemplateDbManager getInstance() {
        synchronized (TemplateDbManager.class) {
            if (instance == null) {
                synchronized (TemplateDbManager.class) {
                    if (instance == null) {
                        instance = new TemplateDbManager();
                    }
                }
            }

            return instance;
        }
    }

    /**
     * These getters return null until init has succeeded.
     */
    public TemplatePackageRepository getPackageDao() {
        return this.packageDao;
    }

    public TemplateInfoRepository getInfoDao() {
        return this.infoDao;
    }

    public TemplateActionRepository getActionDao() {
        return this.actionDao;
    }

    /**
     * Empties the package and template info tables but leaves action records. Any exception is
     * printed and swallowed, and if the package delete throws, the info delete is skipped.
     */
    public void deleteAll() {
        try {
            this.packageDao.deleteAll();
            this.infoDao.deleteAll();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Only the first successful call uses its context; later calls return at the unlocked check.
     */
    public void init(Context context) {
        // initialized is set only after the database opens, so an open that throws is retried
        // on a later call.
        if (!this.initialized) {
            try {
                synchronized (this) {
                    if (!this.initialized) {
                        this.openHelper = new TemplateDbManager.TemplateDbHelper(context, "template_x.db");
                        // getWritableDb opens or creates template_x.db and runs the helper's
                        // onCreate, onUpgrade or onDowngrade before returning.
                        org.greenrobot.greendao.database.Database db = openHelper.getWritableDb();
                        DaoMaster daoMaster = new DaoMaster(db);
                        daoSession = daoMaster.newDefaultSession();
                        // The repositories are built before the volatile flag is written, so a
                        // caller that sees initialized as true also sees them set.
                        this.initDaos(daoSession);
                        this.initialized = true;
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    class TemplateDbHelper extends DaoMaster.OpenHelper {
        public TemplateDbHelper(Context context, String name) {
            super(context, name);
        }

        /**
         * Moving to an older schema drops every table, ignoring missing ones, and recreates them
         * through onCreate, so all stored packages, infos and actions are lost.
         */
        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            AppLog.d("QETemplateFactory", "onDowngrade Database SQLiteDatabase");
            DaoMaster.dropAllTables(wrap(db), true);
            this.onCreate(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // In greenDAO's helper, super wraps the database and calls the Database overload
            // below, so both upgrade entry points end in the same steps.
            super.onUpgrade(db, oldVersion, newVersion);
            AppLog.d("QETemplateFactory", "onUpgrade SQLiteDatabase SQLiteDatabase");
        }

        @Override
        public void onUpgrade(org.greenrobot.greendao.database.Database db, int oldVersion, int newVersion) {
            super.onUpgrade(db, oldVersion, newVersion);
            com.weldelix.a.a.a_2.a(db, QETemplateInfo.class);
            com.weldelix.a.a.a_2.a(db, TemplateActionInfo.class);
            // The action table is created with IF NOT EXISTS, so an upgrade to version 3 adds it
            // and later upgrades leave an existing table alone.
            if (newVersion >= 3) {
                TemplateActionInfoDao.createTable(db, true);
            }

            AppLog.d("QETemplateFactory", "onUpgrade Database SQLiteDatabase");
        }
    }
}
