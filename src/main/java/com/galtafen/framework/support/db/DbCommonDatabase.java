package com.galtafen.framework.support.db;

import adxcore.room.j;

/**
 * 通用键值存储数据库
 */
public abstract class DbCommonDatabase extends j {
    /**
     * Gives the single DAO for the key-value table; the concrete class builds it.
     */
    public abstract CommonDao getCommonDao();
}
