/*
 * Implements WaveDao over greenDAO's generated DBWaveInfoDao, taken from the session at
 * construction. Every method first checks that DAO. If the session was null, each method does
 * nothing or returns null rather than touching the database.
 */
package com.taltalia.myeditor.template.data.dao.impl;

import com.taltalia.myeditor.template.data.dao.WaveDao;
import com.taltalia.myeditor.template.data.dao.gen.DBWaveInfoDao;
import com.taltalia.myeditor.template.data.dao.gen.DaoSession;
import com.taltalia.myeditor.template.data.db.model.DBWaveInfo;

import java.util.List;

public class WaveDaoImpl implements WaveDao {
    private DBWaveInfoDao dbWaveInfoDao;

    public WaveDaoImpl(DaoSession daoSession) {
        if(daoSession == null) return;
        dbWaveInfoDao = daoSession.getDBWaveInfoDao();
    }

    @Override
    public DBWaveInfo findByFilePath(String filePath) {
        if(dbWaveInfoDao == null) return null;
        List<DBWaveInfo> list = dbWaveInfoDao.queryBuilder().where(DBWaveInfoDao.Properties.FilePath.eq(filePath)).build().list();
        // Returns the first of any rows sharing the path; the query is unordered, so which one is
        // not fixed.
        if(list  != null && list.size() > 0)
            return list.get(0);
        return null;
    }

    @Override
    public void saveAll(List<DBWaveInfo> dbWaveInfoList) {
        if(dbWaveInfoDao == null) return;
        // Replaces existing rows by key, all in one transaction.
        dbWaveInfoDao.insertOrReplaceInTx(dbWaveInfoList);
    }

    @Override
    public List<DBWaveInfo> findAll() {
        // null here means there is no DAO, distinct from the empty list list() returns for an
        // empty table.
        if(dbWaveInfoDao == null) return null ;
        return dbWaveInfoDao.queryBuilder().build().list();
    }

    @Override
    public void save(DBWaveInfo dbWaveInfo) {
        if(dbWaveInfoDao == null) return ;
        dbWaveInfoDao.insertOrReplace(dbWaveInfo);
    }
}
