/*
 * Builds a session around one MediaBeenDao and gives it a private copy of the master's config, so
 * the identity scope chosen for this session does not carry over into other sessions.
 */
package com.weldelix.gallery.db.bean;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig MediaBeenDaoConfig;
    private final MediaBeenDao mediaBeenDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // The clone is needed because daoConfigMap is shared by every session from the same
        // DaoMaster; initIdentityScope then sets the caching mode on this copy only.
        MediaBeenDaoConfig = daoConfigMap.get(MediaBeenDao.class).clone();
        MediaBeenDaoConfig.initIdentityScope(type);

        mediaBeenDao = new MediaBeenDao(MediaBeenDaoConfig, this);

        registerDao(MediaBeen.class, mediaBeenDao);
    }

    public MediaBeenDao getMediaBeenDao() {
        return mediaBeenDao;
    }

}
