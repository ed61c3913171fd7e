package com.taltalia.myeditor.templatex.f;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * 模板数据源。
 */

public interface TemplateProvider {

    /**
     * Each group maps a package to its children. LinkedHashMap keeps packages in insertion order.
     */
    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupOneTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupTwoTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupThreeTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupFourTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupFiveTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupSixTemplates();

    LinkedHashMap<QETemplatePackage, List<TemplateChild>> getGroupSevenTemplates();

    /**
     * LocalTemplateProvider returns null for every type except FILTER and EFFECT_FILTER.
     */
    TemplateChild getFilterTemplate(TemplateType templateType);
}
