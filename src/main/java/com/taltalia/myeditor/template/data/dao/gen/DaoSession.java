/*
 * Holds one instance of each of the two DAOs, built from per-session copies of the configs
 * DaoMaster registered. Both DAOs in a session therefore use that session's identity scope type,
 * while separate sessions keep separate caches.
 */
package com.taltalia.myeditor.template.data.dao.gen;

import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;
import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Session of the template database: the audio and the wave DAO.
 */
public class DaoSession extends AbstractDaoSession {

    private final DaoConfig dBTemplateAudioInfoDaoConfig;
    private final DaoConfig dBWaveInfoDaoConfig;

    private final DBTemplateAudioInfoDao dBTemplateAudioInfoDao;
    private final DBWaveInfoDao dBWaveInfoDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning gives this session its own identity scope instead of sharing cached entities
        // with other sessions through the master's config. The get call must find the class, which
        // DaoMaster's constructor registers.
        dBTemplateAudioInfoDaoConfig = daoConfigMap.get(DBTemplateAudioInfoDao.class).clone();
        dBTemplateAudioInfoDaoConfig.initIdentityScope(type);

        dBWaveInfoDaoConfig = daoConfigMap.get(DBWaveInfoDao.class).clone();
        dBWaveInfoDaoConfig.initIdentityScope(type);

        dBTemplateAudioInfoDao = new DBTemplateAudioInfoDao(dBTemplateAudioInfoDaoConfig, this);
        dBWaveInfoDao = new DBWaveInfoDao(dBWaveInfoDaoConfig, this);

        registerDao(DBTemplateAudioInfo.class, dBTemplateAudioInfoDao);
        registerDao(DBWaveInfo.class, dBWaveInfoDao);
    }

    /**
     * Empties both identity scopes, so the next reads build fresh entities instead of returning
     * cached instances.
     */
    public void clear() {
        dBTemplateAudioInfoDaoConfig.clearIdentityScope();
        dBWaveInfoDaoConfig.clearIdentityScope();
    }

    public DBTemplateAudioInfoDao getDBTemplateAudioInfoDao() {
        return dBTemplateAudioInfoDao;
    }

    public DBWaveInfoDao getDBWaveInfoDao() {
        return dBWaveInfoDao;
    }
}
