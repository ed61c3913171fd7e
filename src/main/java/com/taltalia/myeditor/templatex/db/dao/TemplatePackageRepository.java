/*
 * Declares package storage keyed by group code and by TemplateType; queryByType, saveByType and
 * getPackageByGroupCode forward unchanged to queryByModel, replaceByModel and queryByGroup.
 */
package com.taltalia.myeditor.templatex.db.dao;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.List;

public interface TemplatePackageRepository {

    QETemplatePackage queryByGroup(String groupCode);

    /**
     * Replaces all stored packages of model with data.
     */
    boolean replaceByModel(TemplateType model, Iterable<QETemplatePackage> data);

    void deleteAll();

    List<QETemplatePackage> queryByModel(TemplateType model);

    default List<QETemplatePackage> queryByType(TemplateType type) {
        return queryByModel(type);
    }

    default boolean saveByType(TemplateType type, Iterable<QETemplatePackage> data) {
        return replaceByModel(type, data);
    }

    default QETemplatePackage getPackageByGroupCode(String groupCode) {
        return queryByGroup(groupCode);
    }
}
