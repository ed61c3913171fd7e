/*
 * Declares template-info access by template code and by group, plus default aliases that forward
 * to those calls unchanged.
 */
package com.taltalia.myeditor.templatex.db.dao;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public interface TemplateInfoRepository {

    QETemplateInfo queryByTemplateCode(String templateCode);

    List<QETemplateInfo> queryOrderedByGroup(String groupCode);

    List<QETemplateInfo> queryByGroup(String groupCode);

    void deleteAll();

    boolean replaceGroup(String groupCode, List<QETemplateInfo> data);

    /** The cached first page of groupCode, in server order. */
    default List<QETemplateInfo> queryByGroupCode(String groupCode) {
        return queryOrderedByGroup(groupCode);
    }

    /** Stores data as the rows of groupCode, replacing the old ones. */
    default boolean saveByGroupCode(String groupCode, List<QETemplateInfo> data) {
        return replaceGroup(groupCode, data);
    }

    /**
     * Same result as queryByTemplateCode.
     */
    default QETemplateInfo getInfoByTemplateCode(String templateCode) {
        return queryByTemplateCode(templateCode);
    }

    /**
     * Same ordered query as queryByGroupCode; both forward to queryOrderedByGroup, so the
     * unordered queryByGroup is reached only when called directly.
     */
    default List<QETemplateInfo> getInfoListByGroupCode(String groupCode) {
        return queryOrderedByGroup(groupCode);
    }
}
