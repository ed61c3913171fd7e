/*
 * Opens a session over one database, holding one DAO each for clips, clip references and projects.
 * The constructor clones each DAO config from the master's map and gives it an identity scope of
 * the requested type. It then builds each DAO and registers it under its entity class. Both the
 * generic session methods and the getters then use these same three DAO instances.
 */
package com.taltalia.mobile.engine.db;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.project.db.entity.QEDBClip;
import com.taltalia.mobile.engine.project.db.entity.QEDBClipRef;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession2 extends AbstractDaoSession {

    /**
     * These are per-session copies, so their identity caches are not shared with other sessions.
     */
    private final DaoConfig clipDaoConfig;
    private final DaoConfig clipRefDaoConfig;
    private final DaoConfig projectDaoConfig;

    private final QEDBClipDao clipDao;
    private final QEDBClipRefDao clipRefDao;
    private final QEDBProjectDao projectDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning keeps the master's template config untouched; initIdentityScope then gives this
        // copy a cache of the given type.
        clipDaoConfig = daoConfigMap.get(QEDBClipDao.class).clone();
        clipDaoConfig.initIdentityScope(type);

        clipRefDaoConfig = daoConfigMap.get(QEDBClipRefDao.class).clone();
        clipRefDaoConfig.initIdentityScope(type);

        projectDaoConfig = daoConfigMap.get(QEDBProjectDao.class).clone();
        projectDaoConfig.initIdentityScope(type);

        // Each DAO takes this session so it can work with the session's other DAOs.
        clipDao = new QEDBClipDao(clipDaoConfig, this);
        clipRefDao = new QEDBClipRefDao(clipRefDaoConfig, this);
        projectDao = new QEDBProjectDao(projectDaoConfig, this);

        // Registering maps each entity class to its DAO, so generic calls such as insert(entity)
        // find the right DAO; ProjectEntity objects go to QEDBProjectDao.
        registerDao(QEDBClip.class, clipDao);
        registerDao(QEDBClipRef.class, clipRefDao);
        registerDao(ProjectEntity.class, projectDao);
    }

    /**
     * Each getter returns the same DAO instance for the whole life of the session.
     */
    public QEDBClipDao getClipDao() {
        return clipDao;
    }

    public QEDBClipRefDao getClipRefDao() {
        return clipRefDao;
    }

    public QEDBProjectDao getProjectDao() {
        return projectDao;
    }
}
