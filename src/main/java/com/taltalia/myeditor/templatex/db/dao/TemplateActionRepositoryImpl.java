/*
 * Stores TemplateActionInfo rows keyed by ttid through the DAO taken from the session at
 * construction. insertIfAbsent calls queryByTtid first and writes only when no row with that ttid
 * is found, so repeated inserts of one ttid keep the first stored row. Query and insert errors are
 * logged and swallowed rather than thrown.
 */
package com.taltalia.myeditor.templatex.db.dao;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.templatex.db.DaoSession2;
import com.taltalia.mobile.templatex.db.TemplateActionInfoDao;
import com.taltalia.myeditor.templatex.db.entity.TemplateActionInfo;

import java.util.List;

public class TemplateActionRepositoryImpl implements TemplateActionRepository {

    private TemplateActionInfoDao actionDao;

    public TemplateActionRepositoryImpl(DaoSession2 daoSession) {
        actionDao = daoSession.getTemplateActionInfoDao();
    }

    @Override
    public TemplateActionInfo queryByTtid(String ttid) {
        List<TemplateActionInfo> infos = null;
        try {
            infos = actionDao.queryBuilder()
                    .where(TemplateActionInfoDao.Properties.Ttid.eq(ttid))
                    .build()
                    .list();
        } catch (Exception e) {
            Log.e("TemplateActionDaoImpl", "query" + e.getMessage());
            e.printStackTrace();
        }
        // A failed query leaves infos null, so an error and a missing ttid both yield null; with
        // several matches the first listed row wins.
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    @Override
    public void insertIfAbsent(TemplateActionInfo info) {
        // A null info, or a null or empty ttid, is ignored without any logging.
        if (info != null && !TextUtils.isEmpty(info.getTtid())) {
            try {
                TemplateActionInfo old = queryByTtid(info.getTtid());
                if (old == null) {
                    actionDao.insertOrReplace(info);
                }
            } catch (Exception e) {
                Log.e("TemplateActionDaoImpl", "add" + e.getMessage());
                e.printStackTrace();
            }
        }
    }
}
