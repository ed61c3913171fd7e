/*
 * Contract for fetching templates and template packages asynchronously through ResultCallback, by
 * type, by group page or by template code. It also offers a synchronous lookup by type and ttid
 * and registers a TemplateGroupListener for group responses.
 */
package com.taltalia.myeditor.templatex.datacenter;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.List;

public interface TemplateSource {
    void registerListener(TemplateGroupListener listener);

    void loadTemplateInfos(TemplateType type, ResultCallback<List<QETemplateInfo>> callback);

    void loadTemplateInfosByPage(String groupCode, int pageNo, int pageSize, ResultCallback<List<QETemplateInfo>> callback);

    void loadTemplateInfo(String templateCode, ResultCallback<QETemplateInfo>callback);
    void loadPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback);

    QETemplateInfo getTemplateInfo(TemplateType type, long ttid);

}
