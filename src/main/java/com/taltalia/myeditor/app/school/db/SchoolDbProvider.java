/*
 * Opens the school SQLite database through greenDAO once and builds the class-info repository and
 * the template DAO over one shared session. init must run before the getters return anything but
 * null, and every member locks on the provider.
 */
package com.taltalia.myeditor.app.school.db;

import android.content.Context;

import com.taltalia.myeditor.app.school.db.classes.ClassInfoRepository;
import com.taltalia.myeditor.app.school.db.classes.ClassInfoRepositoryImpl;
import com.taltalia.myeditor.app.school.db.dao.gen.SchoolDaoMaster;
import com.taltalia.myeditor.app.school.db.dao.gen.SchoolDaoSession;
import com.taltalia.myeditor.app.school.db.template.TemplateItemDao;
import com.taltalia.myeditor.app.school.db.template.TemplateItemDaoImpl;

import org.greenrobot.greendao.database.Database;

/**
 * Opens the school database ("school.db") and hands out its repositories. A schema change drops
 * and recreates the tables (the data is only an offline copy of server lists).
 */
class SchoolDbProvider {

    private static final String DB_NAME = "school.db";

    private SchoolDaoSession session;
    private ClassInfoRepository classRepository;
    private TemplateItemDao templateItemDao;

    /**
     * Repeated calls return at once, so the first successful call fixes the session; a null
     * context leaves everything unset.
     */
    synchronized void init(Context context) {
        if (session != null || context == null) {
            return;
        }
        // The application context keeps the helper from holding on to an Activity.
        SchoolDaoMaster.DevOpenHelper helper = new SchoolDaoMaster.DevOpenHelper(context.getApplicationContext(), DB_NAME) {
            @Override
            public void onUpgrade(Database db, int oldVersion, int newVersion) {
                // The true flag makes each drop use IF EXISTS, so a table missing from the old
                // schema does not fail the upgrade.
                SchoolDaoMaster.dropAllTables(db, true);
                onCreate(db);
            }
        };
        session = new SchoolDaoMaster(helper.getWritableDb()).createSession();
        classRepository = new ClassInfoRepositoryImpl(session);
        templateItemDao = new TemplateItemDaoImpl(session);
    }

    synchronized ClassInfoRepository getClassRepository() {
        return classRepository;
    }

    synchronized TemplateItemDao getTemplateItemDao() {
        return templateItemDao;
    }

    /**
     * Does nothing before init.
     */
    synchronized void clear() {
        if (session != null) {
            session.clear();
        }
    }
}
