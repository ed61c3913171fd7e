/*
 * Implements TemplateAudioDao on top of the greenDAO-generated DBTemplateAudioInfoDao, taken once
 * from the DaoSession. Finders build queries filtered on music type, category id or file path,
 * each with its own sort, and return list() results. Saves use insertOrReplace, so a row with an
 * existing key is overwritten. findCategoriesByType reduces grouped rows to one
 * TemplateAudioCategory per category.
 */
package com.taltalia.myeditor.template.data.dao.impl;

import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;
import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.dao.gen.DBTemplateAudioInfoDao;
import com.taltalia.myeditor.template.data.dao.gen.DaoSession;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.query.WhereCondition;

/**
 * 音乐表数据操作实现类
 *
 */

public class TemplateAudioDaoImpl implements TemplateAudioDao {

    private DBTemplateAudioInfoDao dbTemplateAudioInfoDao;

    public TemplateAudioDaoImpl(DaoSession daoSession) {
        // A null session returns early and leaves dbTemplateAudioInfoDao null; the methods below
        // do not check it, so a non-null session is required before any call.
        if(daoSession == null) return;
        dbTemplateAudioInfoDao = daoSession.getDBTemplateAudioInfoDao();
    }

    @Override
    public void deleteByIndex(String index) {
        // index is used as the entity's primary key; a key with no row deletes nothing.
        dbTemplateAudioInfoDao.deleteByKey(index);
    }

    @Override
    public DBTemplateAudioInfo findByFilePath(String filePath) {

        List<DBTemplateAudioInfo> dbTemplateAudioInfoList = dbTemplateAudioInfoDao.queryBuilder()
                .where(DBTemplateAudioInfoDao.Properties.MusicFilePath.eq(filePath))
                .build().list();

        // Several rows may share a path; the query has no ordering, so whichever row comes first
        // is returned, and no match yields null.
        if(dbTemplateAudioInfoList != null && dbTemplateAudioInfoList.size() > 0)
            return dbTemplateAudioInfoList.get(0);

        return null;
    }

    @Override
    public List<DBTemplateAudioInfo> findOrderedByType(int type) {
        return dbTemplateAudioInfoDao
                .queryBuilder()
                .where(DBTemplateAudioInfoDao.Properties.MusicType.eq(type))
                .orderAsc(DBTemplateAudioInfoDao.Properties.Order)
                .build().list();
    }

    @Override
    public List<DBTemplateAudioInfo> findByTypeSortedByCreateTime(int type) {
        return dbTemplateAudioInfoDao
                .queryBuilder()
                .where(DBTemplateAudioInfoDao.Properties.MusicType.eq(type))
                .orderDesc(DBTemplateAudioInfoDao.Properties.CreateTime)
                .build().list();
    }

    /**
     * The raw condition is ANDed after the type filter, giving SQL of the form WHERE <type
     * column>=? AND 1=1 GROUP BY <category column> ORDER BY <category order> ASC. The 1=1 keeps
     * the WHERE clause valid before GROUP BY, so this where call must stay last. SQLite returns
     * one arbitrary row per category: rows in categories A, A, B give two rows.
     */
    @Override
    public List<TemplateAudioCategory> findCategoriesByType(int type) {

        // 按分类分组，每个分类取一条记录
        List<DBTemplateAudioInfo> dbTemplateAudioInfoList = dbTemplateAudioInfoDao
                .queryBuilder()
                .where(DBTemplateAudioInfoDao.Properties.MusicType.eq(type))
                .where(new WhereCondition.StringCondition(
                        "1=1 GROUP BY " + DBTemplateAudioInfoDao.Properties.CategoryId.columnName
                ))
                .orderAsc(DBTemplateAudioInfoDao.Properties.CategoryOrder)
                .build().list();

        // No matching rows gives null, not an empty list, so callers must check for null.
        if(dbTemplateAudioInfoList == null || dbTemplateAudioInfoList.size() == 0) return null;
        List<TemplateAudioCategory> templateAudioCategoryList = new ArrayList<>();
        // Only id, name and order are copied from each category's representative row; list order
        // follows the category order sort.
        for(int i=0; i<dbTemplateAudioInfoList.size(); i++) {
            TemplateAudioCategory templateAudioCategory = new TemplateAudioCategory();
            templateAudioCategory.index = dbTemplateAudioInfoList.get(i).categoryId;
            templateAudioCategory.name = dbTemplateAudioInfoList.get(i).categoryName;
            templateAudioCategory.order = dbTemplateAudioInfoList.get(i).categoryOrder;
            templateAudioCategoryList.add(templateAudioCategory);
        }

        return templateAudioCategoryList;
    }

    @Override
    public List<DBTemplateAudioInfo> findByCategoryAndType(String categoryIndex, int type) {
        // Unlike findOrderedByType, this sorts by Order descending, so the highest Order value
        // comes first.
        return dbTemplateAudioInfoDao
                .queryBuilder()
                .where(DBTemplateAudioInfoDao.Properties.CategoryId.eq(categoryIndex))
                .where(DBTemplateAudioInfoDao.Properties.MusicType.eq(type))
                .orderDesc(DBTemplateAudioInfoDao.Properties.Order)
                .build().list();
    }

    @Override
    public List<DBTemplateAudioInfo> findAll() {
        return dbTemplateAudioInfoDao.queryBuilder().orderAsc(DBTemplateAudioInfoDao.Properties.Order).build().list();
    }

    @Override
    public void save(DBTemplateAudioInfo dbTemplateAudioInfo) {
        // insertOrReplace overwrites a row with the same key instead of failing.
        dbTemplateAudioInfoDao.insertOrReplace(dbTemplateAudioInfo);
    }

    @Override
    public void insertOrReplaceInTx(Iterable<DBTemplateAudioInfo> dbTemplateAudioInfoList) {
        // The whole batch runs in one greenDAO transaction.
        dbTemplateAudioInfoDao.insertOrReplaceInTx(dbTemplateAudioInfoList);
    }
}
