/*
 * Keeps QETemplatePackage rows per TemplateType, where a row's model string is compared with the
 * type's getValue(). replaceByModel deletes every row of that model through deleteByModel, then
 * inserts the accepted new packages in one batch; queryByModel returns them with repeated
 * groupCodes removed. queryByGroup looks a single package up by group code without regard to
 * model.
 */
package com.taltalia.myeditor.templatex.db.dao;

import android.util.Log;

import com.taltalia.mobile.templatex.db.DaoSession2;
import com.taltalia.mobile.templatex.db.QETemplatePackageDao;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class TemplatePackageRepositoryImpl implements TemplatePackageRepository {

    private QETemplatePackageDao templatePackageDao;
    public TemplatePackageRepositoryImpl(DaoSession2 daoSession) {
        templatePackageDao = daoSession.getQETemplatePackageDao();
    }

    @Override
    public QETemplatePackage queryByGroup(String groupCode) {
        List<QETemplatePackage> infos = templatePackageDao.queryBuilder()
                .where(QETemplatePackageDao.Properties.GroupCode.eq(groupCode))
                .build()
                .list();
        // When several rows share the group code, even across models, the first listed one is
        // returned; no match gives null.
        if (infos != null && infos.size() > 0) {
            return infos.get(0);
        } else {
            return null;
        }
    }

    @Override
    public boolean replaceByModel(TemplateType model, Iterable<QETemplatePackage> data) {
        deleteByModel(model);
        // packages of another model and repeated groupCodes are skipped
        LinkedHashMap<String, QETemplatePackage> map = new LinkedHashMap<>();
        for (QETemplatePackage one : data) {
            // A package is rejected when its model is null or differs from model.getValue(); the
            // null test comes first so equals is never called on null.
            if (one.getModel() == null || !one.getModel().equals(model.getValue())) {
                Log.e("QETemplateDaoPack", "error model=" + one.getModel() + ", when replace model=" + model);
            } else {
                if (!map.containsKey(one.getGroupCode())) {
                    map.put(one.getGroupCode(), one);
                } else {
                    Log.e("QETemplateDaoPack", "duplicate data when replace All groupCode=" + one.getGroupCode());
                }
            }
        }
        Log.d("QETemplateDaoPack", "replaceAll " + model + " size=" + map.values().size());
        // map.values() keeps insertion order, so rows go in as they appeared in data, first
        // occurrence of each groupCode; for example groupCodes g1, g2, g1 insert g1 then g2.
        templatePackageDao.insertInTx(map.values());
        return true;
    }

    @Override
    public void deleteAll() {
        templatePackageDao.deleteAll();
    }

    @Override
    public List<QETemplatePackage> queryByModel(TemplateType model) {
        List<QETemplatePackage> data = templatePackageDao.queryBuilder()
                .where(QETemplatePackageDao.Properties.Model.eq(model.getValue()))
                .build()
                .list();
        // Never null: an empty result gives a new empty list; otherwise a later row repeating a
        // groupCode is logged and dropped.
        List<QETemplatePackage> list;
        if (data != null && data.size() != 0) {
            list = new ArrayList<>();
            LinkedHashMap<String, QETemplatePackage> map = new LinkedHashMap<>();
            for (QETemplatePackage one : data) {
                if (!map.containsKey(one.getGroupCode())) {
                    map.put(one.getGroupCode(), one);
                    list.add(one);
                } else {
                    Log.e("QETemplateDaoPack", "duplicate data when query All groupCode=" + one.getGroupCode());
                }
            }
            Log.d("QETemplateDaoPack", "queryAll " + model + " size=" + list.size());
        } else {
            list = new ArrayList<>();
        }
        return list;
    }

    /**
     * Deletes rows by exact model match only, so rows whose model is null are not removed by
     * replaceByModel.
     */
    public void deleteByModel(TemplateType model) {
        List<QETemplatePackage> data = templatePackageDao.queryBuilder()
                .where(QETemplatePackageDao.Properties.Model.eq(model.getValue()))
                .build()
                .list();
        templatePackageDao.deleteInTx(data);
    }

}
