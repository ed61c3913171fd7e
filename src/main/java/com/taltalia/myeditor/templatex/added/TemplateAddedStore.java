package com.taltalia.myeditor.templatex.added;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.LinkedHashMap;

public interface TemplateAddedStore {
    //使用分组code作为key
    void addTemplate(QETemplatePackage templatePackage,QETemplateInfo templateInfo);

    /**
     * Outer key is group code, inner key is template code; both keep insertion order.
     */
    LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> getPackageDetailMap();

    LinkedHashMap<String, QETemplatePackage> getPackageMap();

    /**
     * Same map as getPackageDetailMap: group code to (template code to template).
     */
    /** Same as addTemplate (the name the theme board uses). */
    default void update(QETemplatePackage templatePackage, QETemplateInfo templateInfo) {
        addTemplate(templatePackage, templateInfo);
    }

    default LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>> getTemplateMap() {
        return getPackageDetailMap();
    }
}
