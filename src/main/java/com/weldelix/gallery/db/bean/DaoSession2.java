package com.weldelix.gallery.db.bean;

import java.util.Map;

import org.videorobot.greendao.AbstractDao;
import org.videorobot.greendao.AbstractDaoSession;
import org.videorobot.greendao.database.Database;
import org.videorobot.greendao.identityscope.IdentityScopeType;
import org.videorobot.greendao.internal.DaoConfig;

/**
 * @see org.videorobot.greendao.AbstractDaoSession
 */
public class DaoSession2 extends AbstractDaoSession {

    private final DaoConfig MediaBeenDaoConfig;
    private final MediaBeenDao mediaBeenDao;

    public DaoSession2(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>,
            DaoConfig> daoConfigMap) {
        super(db);

        // Cloned so each session gets its own identity scope instead of sharing the master's
        // config. If the DAO was not registered, get returns null and this line throws.
        MediaBeenDaoConfig = daoConfigMap.get(MediaBeenDao.class).clone();
        MediaBeenDaoConfig.initIdentityScope(type);

        mediaBeenDao = new MediaBeenDao(MediaBeenDaoConfig, this);

        // Lets session-level calls on MediaBeen find this DAO.
        registerDao(MediaBeen.class, mediaBeenDao);
    }

    public MediaBeenDao getMediaBeenDao() {
        return mediaBeenDao;
    }

}
