package com.taltalia.myeditor.template.data.api;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.template.data.api.model.TemplatePackageInfoList;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseInfo;
import com.taltalia.myeditor.template.data.api.model.TemplateResponseList;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import retrofit2.Response;

/**
 * Static entry points over TemplateApi for the template screens (funny templates, theme
 * previews): one template's details ("tg"), the templates of a group page by page ("tu") and the
 * packages of a group ("ts"). A request that cannot be built comes back as the Single's error.
 */
public class TemplateApi2 {

    private static final String PATH = "api/rest/tc";

    private static TemplateApi api() {
        return ApiClientFactory.createApi(TemplateApi.class, PATH);
    }

    /** The details of template ttid (typePrefix: the template type of the ttid, engineVer: engine version). */
    public static Single<Response<TemplateResponseInfo>> fetchTemplateDetail(String typePrefix, String ttid, String engineVer) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tcid", typePrefix);
        params.put("ttid", ttid);
        params.put("ver", engineVer);
        return Single.defer(new Callable<SingleSource<Response<TemplateResponseInfo>>>() {
            @Override
            public SingleSource<Response<TemplateResponseInfo>> call() {
                return api().getSpecifiedCategoryTemplate(params);
            }
        });
    }

    /** One page (pageIndex from 1) of the templates of groupCode. */
    public static Single<Response<TemplateResponseList>> fetchTemplateList(String groupCode, String engineVer, String pageIndex, String pageSize) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("groupcode", groupCode);
        params.put("ver", engineVer);
        params.put("pageindex", pageIndex);
        params.put("pagesize", pageSize);
        return Single.defer(new Callable<SingleSource<Response<TemplateResponseList>>>() {
            @Override
            public SingleSource<Response<TemplateResponseList>> call() {
                return api().getSpecifiedPackageTemplateList(params);
            }
        });
    }

    /** Same request as fetchTemplateList, as the theme detail page calls it. */
    public static Single<Response<TemplateResponseList>> getTemplateList(String groupCode, String engineVer, String pageIndex, String pageSize) {
        return fetchTemplateList(groupCode, engineVer, pageIndex, pageSize);
    }

    /** The template packages of groupCode (tcid: template type, empty for all). */
    public static Single<Response<TemplatePackageInfoList>> fetchPackages(String tcid, String groupCode) {
        final Map<String, String> params = new HashMap<String, String>();
        params.put("tcid", tcid);
        params.put("groupcode", groupCode);
        return Single.defer(new Callable<SingleSource<Response<TemplatePackageInfoList>>>() {
            @Override
            public SingleSource<Response<TemplatePackageInfoList>> call() {
                return api().getTemplatePackageList(params);
            }
        });
    }
}
