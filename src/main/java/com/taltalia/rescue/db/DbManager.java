/*
 * Owns the process-wide DbEngine and the two DAO objects. init must run before any DAO is used:
 * until then, getDb returns null and the logDao and performanceDao fields are null.
 */
package com.taltalia.rescue.db;

import android.app.Application;

import com.taltalia.rescue.dao.LogDao;
import com.taltalia.rescue.dao.PerformanceDao;
import com.taltalia.rescue.entity.DbEngine;
import com.taltalia.rescue.model.KeyPathPerformanceModel;
import com.taltalia.rescue.model.LogModel;

import java.util.ArrayList;
import java.util.List;

public class DbManager {
    private static DbManager instance;

    private DbEngine db = null;
    public LogDao logDao;
    public PerformanceDao performanceDao;

    public static synchronized DbManager getInstance() {
        if (instance == null) {
            synchronized (DbManager.class) {
                if (instance == null) {
                    instance = new DbManager();
                }
            }
        }
        return instance;
    }

    private void initDaos() {
        logDao = new LogDao();
        performanceDao = new PerformanceDao();
    }

    public DbEngine getDb() {
        return db;
    }


    public void init(Application application) {
        synchronized (this) {
            db = DbEngine.getInstance();
            List<Class> tables = new ArrayList<>();

            // Both model classes are registered as tables of rescue.db, and any new stored model
            // must be added to this list.
            tables.add(LogModel.class);
            tables.add(KeyPathPerformanceModel.class);

            db.init(application.getBaseContext(), "rescue.db", tables);
            // DAOs are created only after the engine has been set up.
            initDaos();
        }
    }


}
