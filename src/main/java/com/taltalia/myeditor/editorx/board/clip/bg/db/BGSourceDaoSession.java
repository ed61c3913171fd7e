package com.taltalia.myeditor.editorx.board.clip.bg.db;

import java.util.Map;

import org.videorobot.greendao.c_2;

public class BGSourceDaoSession extends c_2 {

    private final org.videorobot.greendao.b.a_2 daoConfig;
    private final BGSourceEntityDao bgSourceEntityDao;
    public BGSourceDaoSession(org.videorobot.greendao.database.a_2 db, org.videorobot.greendao.a.d type,
                              Map<Class<? extends org.videorobot.greendao.a_2<?, ?>>,
                              org.videorobot.greendao.b.a_2> daoConfigMap)
    {
        super(db);
        // Throws NullPointerException if BGSourceEntityDao was never registered with the master.
        daoConfig = daoConfigMap.get(BGSourceEntityDao.class).ddh();
        daoConfig.h(type);
        bgSourceEntityDao = new BGSourceEntityDao(daoConfig, this);
        // Registers the DAO under the entity class so the session can look it up.
        registerDao(BGSourceEntity.class, bgSourceEntityDao);
    }
    public BGSourceEntityDao getBgSourceEntityDao() {
        return bgSourceEntityDao;
    }
}
