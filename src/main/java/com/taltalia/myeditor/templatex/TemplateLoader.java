package com.taltalia.myeditor.templatex;

import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;

import java.util.List;

/**
 * The template loading entry points of TemplateManager under the name the subtitle animation
 * presenters use: packages of a type, and a page of a group's templates.
 */
public final class TemplateLoader {

    private TemplateLoader() {
    }

    public static void loadPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback) {
        TemplateManager.loadPackages(type, callback);
    }

    public static void loadTemplateList(String groupCode, int pagePosition, int pageSize, ResultCallback<List<QETemplateInfo>> callback) {
        TemplateManager.loadTemplateList(groupCode, pagePosition, pageSize, callback);
    }
}
