package com.taltalia.myeditor.templatex.db.dao;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public interface TemplateInfoRepository {

    QETemplateInfo queryByTemplateCode(String templateCode);

    List<QETemplateInfo> queryOrderedByGroup(String groupCode);

    List<QETemplateInfo> queryByGroup(String groupCode);

    void deleteAll();

    /**
     * Replaces every stored entry of groupCode with data; entries of another group are dropped.
     */
    boolean replaceGroup(String groupCode, List<QETemplateInfo> data);
}
