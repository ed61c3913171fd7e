/*
 * Reads and writes QETemplateInfo rows per group and per template code through a greenDAO
 * QETemplateInfoDao taken from the session. Both group reads share queryGroup, which optionally
 * sorts by OrderNoFromInfo and drops later rows whose templateCode repeats, so callers see each
 * code once. replaceGroup deletes all of a group's rows and then inserts the filtered new list in
 * one batch; deleteGroup and deleteAll remove rows without filtering.
 */
package com.taltalia.myeditor.templatex.db.dao;

import android.util.Log;

import com.taltalia.mobile.templatex.db.DaoSession2;
import com.taltalia.mobile.templatex.db.QETemplateInfoDao;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.greenrobot.greendao.query.QueryBuilder;
public class TemplateInfoRepositoryImpl implements TemplateInfoRepository{

    private QETemplateInfoDao templateInfoDao;
    public TemplateInfoRepositoryImpl(DaoSession2 daoSession) {
        templateInfoDao = daoSession.getQETemplateInfoDao();
    }

    /**
     * Returns a new list that is never null; an empty query result gives an empty list. With
     * sorting on, the row kept for a repeated templateCode is one with the smallest
     * OrderNoFromInfo; without it, the query's own order decides.
     */
    private List<QETemplateInfo> queryGroup(String groupCode, boolean isNeedSort) {
        long tStamp = System.currentTimeMillis();
        QueryBuilder<QETemplateInfo> builder = templateInfoDao.queryBuilder();
        if (isNeedSort) {
            builder.orderAsc(QETemplateInfoDao.Properties.OrderNoFromInfo);
        }
        List<QETemplateInfo> data = builder.where(QETemplateInfoDao.Properties.GroupCode.eq(groupCode))
                .build()
                .list();
        List<QETemplateInfo> list = null;
        if (data != null && data.size() != 0) {
            list = new ArrayList<>();
            // keeps only the first entry for each templateCode
            HashMap<String, QETemplateInfo> map = new LinkedHashMap<>();
            // Example: codes A, B, A, C give the list A, B, C and one error log for the second A.
            for (QETemplateInfo one : data) {
                if (!map.containsKey(one.getTemplateCode())) {
                    map.put(one.getTemplateCode(), one);
                    list.add(one);
                } else {
                    Log.e("QETemplateDaoInfo", "duplicate data when query All templateCode=" + one.getTemplateCode());
                }
            }
            long costT = System.currentTimeMillis() - tStamp;
            Log.d("QETemplateDaoInfo", "queryAll groupCode=" + groupCode + " size=" + list.size() + ",cost=" + costT + "ms");
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    @Override
    public QETemplateInfo queryByTemplateCode(String templateCode) {
        List<QETemplateInfo> infos = null;
        try {
            infos = templateInfoDao.queryBuilder()
                    .where(QETemplateInfoDao.Properties.TemplateCode.eq(templateCode))
                    .build()
                    .list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // An exception while querying is printed and null is returned, the same as for an unknown
        // code; if several rows share the code, the first listed wins.
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    @Override
    public List<QETemplateInfo> queryOrderedByGroup(String groupCode) {
        return queryGroup(groupCode, true);
    }

    @Override
    public List<QETemplateInfo> queryByGroup(String groupCode) {
        return queryGroup(groupCode, false);
    }

    /**
     * Deletes every row of the group, including rows that share a templateCode.
     */
    public void deleteGroup(String groupCode) {
        List<QETemplateInfo> old = templateInfoDao.queryBuilder()
                .where(QETemplateInfoDao.Properties.GroupCode.eq(groupCode))
                .build()
                .list();
        templateInfoDao.deleteInTx(old);
    }

    @Override
    public void deleteAll() {
        templateInfoDao.deleteAll();
    }

    @Override
    public boolean replaceGroup(String groupCode, List<QETemplateInfo> data) {
        long tStamp = System.currentTimeMillis();
        // The old rows are removed before filtering, so a data list whose entries are all skipped
        // leaves the group empty.
        deleteGroup(groupCode);
        HashMap<String, QETemplateInfo> map = new HashMap<>();
        // data must be non-null; it is first read here, after the delete above has already run.
        List<QETemplateInfo> list = new ArrayList<>(data.size());
        // entries of another group and repeated templateCodes are skipped
        for (QETemplateInfo one : data) {
            if (!one.getGroupCode().equals(groupCode)) {
                Log.e("QETemplateDaoInfo", "wrong groupCode=" + one.getGroupCode() + ",when replace group=" + groupCode);
            } else {
                if (!map.containsKey(one.getTemplateCode())) {
                    map.put(one.getTemplateCode(), one);
                    list.add(one);
                } else {
                    Log.e("QETemplateDaoInfo", "duplicate data when replace All templateCode=" + one.getTemplateCode());
                }
            }
        }
        long costT = System.currentTimeMillis() - tStamp;
        // The logged size counts kept entries only, since map holds exactly the entries added to
        // list.
        Log.d("QETemplateDaoInfo", "replaceAll groupCode=" + groupCode + " size=" + map.values().size() + ",cost=" + costT + "ms");
        templateInfoDao.insertInTx(list);
        // Always returns true; failures surface as exceptions from the DAO calls rather than as a
        // false result.
        return true;
    }

}
