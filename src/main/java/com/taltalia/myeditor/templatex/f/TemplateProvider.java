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

    /** The template a type starts with (for filters: the "none" filter); null for other types. */
    default TemplateChild getDefaultChild(TemplateType templateType) {
        return getFilterTemplate(templateType);
    }

    default TemplateChild getTemplateChild(TemplateType templateType) {
        return getFilterTemplate(templateType);
    }

    /** Every built-in group with its installed children, group one to seven. */
    default LinkedHashMap<QETemplatePackage, List<TemplateChild>> getLocalPackages() {
        LinkedHashMap<QETemplatePackage, List<TemplateChild>> all = new LinkedHashMap<>();
        all.putAll(getGroupOneTemplates());
        all.putAll(getGroupTwoTemplates());
        all.putAll(getGroupThreeTemplates());
        all.putAll(getGroupFourTemplates());
        all.putAll(getGroupFiveTemplates());
        all.putAll(getGroupSixTemplates());
        all.putAll(getGroupSevenTemplates());
        return all;
    }

    default LinkedHashMap<QETemplatePackage, List<TemplateChild>> getCachedPackages() {
        return getLocalPackages();
    }

    /** The FX board's list (FxPageAdapter, its only caller): group seven, the 0x06 FX. */
    default LinkedHashMap<QETemplatePackage, List<TemplateChild>> getTemplateGroups() {
        return getGroupSevenTemplates();
    }

    /** The theme board's list (ThemeBoardTab, its only caller): group four, the 0x01 themes. */
    default LinkedHashMap<QETemplatePackage, List<TemplateChild>> queryTemplates() {
        return getGroupFourTemplates();
    }

    /** The transition board's list (TransitionBoardTab2, its only caller): group three, the 0x03 transitions. */
    default LinkedHashMap<QETemplatePackage, List<TemplateChild>> getPackageMap() {
        return getGroupThreeTemplates();
    }

    /** Downloads the child's template through the template cache helper. */
    default void download(TemplateChild child, com.taltalia.myeditor.templatex.download.TemplateDownloader.DownloadListener2 listener) {
        com.taltalia.myeditor.templatex.TemplateManager.getCacheHelper().download(child, listener);
    }
}
