package com.taltalia.myeditor.templatex.datacenter;

import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Combines the source's data with the templates and packages added locally. Each loader reports
 * exactly one result or one error through its callback.
 */
public interface TemplateMerger {


    void loadMergedPackages(TemplateType type, ResultCallback<List<QETemplatePackage>> callback);

    //获取合并后的 数据
    void loadMergedData(TemplateType type, ResultCallback<LinkedHashMap<String, LinkedHashMap<String, QETemplateInfo>>> callback);
    //获取合并后的 数据详情
    void loadMergedDetail(TemplateType type, ResultCallback<LinkedHashMap<QETemplatePackage, List<TemplateChild>>> callback);


}
