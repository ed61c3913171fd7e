/*
 * Room database exposing the key-value DAO.
 */
package com.galtafen.framework.support.db;

import androidx.room.RoomDatabase;

/**
 * 通用键值存储数据库
 */
public abstract class DbCommonDatabase extends RoomDatabase {
    public abstract CommonDao getCommonDao();
}
