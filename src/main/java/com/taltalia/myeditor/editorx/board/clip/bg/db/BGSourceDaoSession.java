/*
 * Holds one typed session over the background-source database, giving it its own copy of the
 * entity DAO configuration and a DAO bound to that copy.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.db;

import java.util.Map;

import org.greenrobot.greendao.AbstractDaoSession;

public class BGSourceDaoSession extends AbstractDaoSession {

    private final org.greenrobot.greendao.internal.DaoConfig daoConfig;
    private final BGSourceEntityDao bgSourceEntityDao;
    public BGSourceDaoSession(org.greenrobot.greendao.database.Database db, org.greenrobot.greendao.identityscope.IdentityScopeType type,
                              Map<Class<? extends org.greenrobot.greendao.AbstractDao<?, ?>>,
                              org.greenrobot.greendao.internal.DaoConfig> daoConfigMap)
    {
        super(db);
        // Cloning gives each session its own identity-scope cache instead of sharing the master's
        // config.
        daoConfig = daoConfigMap.get(BGSourceEntityDao.class).clone();
        daoConfig.initIdentityScope(type);
        bgSourceEntityDao = new BGSourceEntityDao(daoConfig, this);
        // Maps the entity class to its DAO so generic session calls such as insert(entity) can
        // find it.
        registerDao(BGSourceEntity.class, bgSourceEntityDao);
    }
    public BGSourceEntityDao getBgSourceEntityDao() {
        return bgSourceEntityDao;
    }
}
