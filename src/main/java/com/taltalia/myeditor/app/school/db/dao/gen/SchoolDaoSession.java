/*
 * Bundles the DAOs for the two school tables into one greenDAO session. Each DAO gets its own
 * cloned config, so its identity cache belongs to this session alone. Both DAOs are registered
 * under their entity classes. clear() empties both caches without touching stored rows.
 */
package com.taltalia.myeditor.app.school.db.dao.gen;

import com.taltalia.myeditor.app.school.db.classes.DBClassInfo;
import com.taltalia.myeditor.app.school.db.template.TemplateItemInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class SchoolDaoSession extends AbstractDaoSession {

    private final DaoConfig classInfoDaoConfig;
    private final DaoConfig templateItemInfoDaoConfig;

    private final DBClassInfoDao classInfoDao;
    private final TemplateItemInfoDao templateItemInfoDao;

    public SchoolDaoSession(Database db, IdentityScopeType type,
            Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);

        // The shared config is cloned before initIdentityScope, so sessions don't share one
        // identity cache.
        classInfoDaoConfig = daoConfigMap.get(DBClassInfoDao.class).clone();
        classInfoDaoConfig.initIdentityScope(type);

        templateItemInfoDaoConfig = daoConfigMap.get(TemplateItemInfoDao.class).clone();
        templateItemInfoDaoConfig.initIdentityScope(type);

        classInfoDao = new DBClassInfoDao(classInfoDaoConfig, this);
        templateItemInfoDao = new TemplateItemInfoDao(templateItemInfoDaoConfig, this);

        // Registering by entity class lets the session's generic methods find the matching DAO.
        registerDao(DBClassInfo.class, classInfoDao);
        registerDao(TemplateItemInfo.class, templateItemInfoDao);
    }

    public DBClassInfoDao getClassInfoDao() {
        return classInfoDao;
    }

    public TemplateItemInfoDao getTemplateItemInfoDao() {
        return templateItemInfoDao;
    }

    /**
     * Only in-memory identity caches are emptied. Database rows are unchanged, and later loads
     * read fresh objects.
     */
    public void clear() {
        classInfoDaoConfig.clearIdentityScope();
        templateItemInfoDaoConfig.clearIdentityScope();
    }
}
