/*
 * Holds one configured DAO for each template entity. Each session clones the shared DaoConfig
 * objects and gives each clone its own identity scope. Entities cached by one session are
 * therefore not seen by another.
 */
package com.taltalia.mobile.component.template.model;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {

    private final DaoConfig xytInfoDaoConfig;
    private final DaoConfig xytZipInfoDaoConfig;

    private final XytInfoDao xytInfoDao;
    private final XytZipInfoDao xytZipInfoDao;

    public DaoSession(Database db, IdentityScopeType type,
                      Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
                              daoConfigMap) {
        super(db);

        // clone() keeps this session's identity scope apart from the master's map and from other
        // sessions. Without it, sessions would share one cache.
        xytInfoDaoConfig = daoConfigMap.get(XytInfoDao.class).clone();
        xytInfoDaoConfig.initIdentityScope(type);

        xytZipInfoDaoConfig = daoConfigMap.get(XytZipInfoDao.class).clone();
        xytZipInfoDaoConfig.initIdentityScope(type);

        xytInfoDao = new XytInfoDao(xytInfoDaoConfig, this);
        xytZipInfoDao = new XytZipInfoDao(xytZipInfoDaoConfig, this);

        // Maps each entity class to its DAO so the generic AbstractDaoSession calls can find the
        // right DAO.
        registerDao(XytInfo.class, xytInfoDao);
        registerDao(XytZipInfo.class, xytZipInfoDao);
    }

    /**
     * Empties both identity caches. Later loads then read from the database instead of returning
     * cached objects.
     */
    public void clear() {
        xytInfoDaoConfig.clearIdentityScope();
        xytZipInfoDaoConfig.clearIdentityScope();
    }

    public XytInfoDao getXytInfoDao() {
        return xytInfoDao;
    }

    public XytZipInfoDao getXytZipInfoDao() {
        return xytZipInfoDao;
    }
}
