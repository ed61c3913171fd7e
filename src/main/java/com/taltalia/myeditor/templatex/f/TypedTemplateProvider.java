/*
 * Source of installed templates by type. Each of the three default methods is an alias that
 * returns getTemplatesByType's result unchanged.
 */
package com.taltalia.myeditor.templatex.f;

import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.myeditor.templatex.TemplateType;

import java.util.List;

public interface TypedTemplateProvider {

    List<XytInfo> getTemplatesByType(TemplateType type);

    /** Same list as getTemplatesByType. */
    default List<XytInfo> getXytInfoList(TemplateType type) {
        return getTemplatesByType(type);
    }

    /**
     * Another alias, so overriding getTemplatesByType changes all three.
     */
    default List<XytInfo> getLocalTemplates(TemplateType type) {
        return getTemplatesByType(type);
    }

    default List<XytInfo> getXytInfos(TemplateType type) {
        return getTemplatesByType(type);
    }
}
