package com.taltalia.myeditor.template.data;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.template.cache.TemplateCacheManager;
import com.taltalia.myeditor.template.data.api.TemplateApi;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.functions.Function;

/**
 * Loads the online templates of a type ("tb": the list without a Response wrapper) and adds each
 * one to its category in TemplateDownloadManager2 (tcid = type), so the category lists the online
 * templates beside the installed ones; callers then refresh the download states.
 */
public class TemplateDataRepository {

    /**
     * One page (pageIndex from 1, pageSize items) of the templates of type; flag and mode are
     * sent as the callers give them (their server meaning is not shown by the callers), keyword
     * filters by name when not empty.
     */
    public static Single<List<TemplateResponseInfo>> loadTemplates(final String type, int pageSize, int pageIndex,
                                                                   int flag, int mode, String keyword) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tcid", type);
        params.put("pagesize", String.valueOf(pageSize));
        params.put("pageindex", String.valueOf(pageIndex));
        params.put("flag", String.valueOf(flag));
        params.put("mode", String.valueOf(mode));
        params.put("keyword", keyword == null ? "" : keyword);
        return Single.defer(new Callable<SingleSource<List<TemplateResponseInfo>>>() {
            @Override
            public SingleSource<List<TemplateResponseInfo>> call() {
                return ApiClientFactory.createApi(TemplateApi.class, "api/rest/tc").getSpecifiedTemplateList(params);
            }
        }).map(new Function<List<TemplateResponseInfo>, List<TemplateResponseInfo>>() {
            @Override
            public List<TemplateResponseInfo> apply(List<TemplateResponseInfo> list) {
                if (list != null) {
                    for (TemplateResponseInfo item : list) {
                        if (item == null) {
                            continue;
                        }
                        TemplateInfo info = TemplateCacheManager.toTemplateInfo(item);
                        info.tcid = type;
                        TemplateDownloadManager2.getInstance().addTemplate(info);
                    }
                }
                return list;
            }
        });
    }
}
