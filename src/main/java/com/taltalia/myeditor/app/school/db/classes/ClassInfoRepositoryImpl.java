/*
 * Implements class-info storage on the greenDAO DBClassInfoDao taken from a SchoolDaoSession.
 * Inserts use insert-or-replace, and lookups and deletes filter on the LabelId column.
 */
package com.taltalia.myeditor.app.school.db.classes;

import com.taltalia.myeditor.app.school.db.SchoolDatabase;
import com.taltalia.myeditor.app.school.db.dao.gen.DBClassInfoDao;
import com.taltalia.myeditor.app.school.db.dao.gen.SchoolDaoSession;

import java.util.List;

public class ClassInfoRepositoryImpl implements ClassInfoRepository {

    private DBClassInfoDao classInfoDao;

    public ClassInfoRepositoryImpl(SchoolDaoSession daoSession) {
        if (daoSession == null) {
            // With a null session, classInfoDao stays null, so every later method throws
            // NullPointerException.
            return;
        }
        classInfoDao = daoSession.getClassInfoDao();
    }

    public void save(DBClassInfo classInfo) {
        // insertOrReplace overwrites any row with the same primary key instead of failing on the
        // duplicate.
        classInfoDao.insertOrReplace(classInfo);
    }

    @Override
    public void insert(DBClassInfo dbClassInfo) {
        save(dbClassInfo);
    }

    @Override
    public List<DBClassInfo> findByLabelId(int labelId) {
        return classInfoDao.queryBuilder().where(DBClassInfoDao.Properties.LabelId.eq(labelId)).build().list();
    }

    @Override
    public void deleteByLabelId(int labelId) {
        // This bulk delete leaves already-loaded entities attached to the identity scope. The
        // shared SchoolDatabase is cleared right after it.
        classInfoDao.queryBuilder().where(DBClassInfoDao.Properties.LabelId.eq(labelId)).buildDelete().executeDeleteWithoutDetachingEntities();
        SchoolDatabase.getInstance().clear();
    }
}
