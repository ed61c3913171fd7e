/*
 * Stores template item records through a generated DAO taken from the session once, at
 * construction; insert uses insert-or-replace, so a record whose key already exists is
 * overwritten.
 */
package com.taltalia.myeditor.app.school.db.template;

import com.taltalia.myeditor.app.school.db.dao.gen.SchoolDaoSession;
import com.taltalia.myeditor.app.school.db.dao.gen.TemplateItemInfoDao;

public class TemplateItemDaoImpl implements TemplateItemDao {

    private TemplateItemInfoDao templateItemInfoDao;

    /**
     * insert works only when the session passed here was non-null.
     */
    public TemplateItemDaoImpl(SchoolDaoSession daoSession) {
        if (daoSession == null) {
            return;
        }
        templateItemInfoDao = daoSession.getTemplateItemInfoDao();
    }

    @Override
    public void insert(TemplateItemInfo info) {
        templateItemInfoDao.insertOrReplace(info);
    }
}
