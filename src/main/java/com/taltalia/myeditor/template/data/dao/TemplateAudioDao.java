/*
 * Declares storage operations for template music rows: delete by key, lookup by file path, finders
 * filtered by music type and category, and upserts of one row or a batch. The int type argument
 * filters on a stored music type, and each finder's sort order is chosen by the implementation.
 */
package com.taltalia.myeditor.template.data.dao;

import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.List;

/**
 * 模板内音乐数据访问接口
 *
 */

public interface TemplateAudioDao {

    // 删除
    void deleteByIndex(String index);

    // 查找
    DBTemplateAudioInfo findByFilePath(String filePath);
    List<DBTemplateAudioInfo> findOrderedByType(int type);
    List<DBTemplateAudioInfo> findByTypeSortedByCreateTime(int type);
    List<TemplateAudioCategory> findCategoriesByType(int type);
    List<DBTemplateAudioInfo> findByCategoryAndType(String categoryIndex, int type);
    @Deprecated
    List<DBTemplateAudioInfo> findAll();
    // 保存/更新
    void save(DBTemplateAudioInfo dbTemplateAudioInfo);
    void insertOrReplaceInTx(Iterable<DBTemplateAudioInfo> dbTemplateAudioInfoList);
}
