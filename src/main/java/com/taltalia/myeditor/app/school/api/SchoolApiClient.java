package com.taltalia.myeditor.app.school.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;

import peltevo.m;

import io.rxcore.ab;
import io.rxcore.x;

import java.util.LinkedHashMap;

import nethttp.t;

public class SchoolApiClient {
    /**
     * Two chained steps: build a SchoolAPI for the "sc" endpoint, then send the tutorial request
     * for puid.
     */
    public static x<CommonResponseResult<String>> fetchTutorialVideo(final Number puid) {
        return getAPIIns()
                .k(new SchoolTutorialMapper(puid));
    }

    private static x<SchoolAPI> getAPIIns() {
        String url = ApiEndpoints.getInstance().getEndpoint("sc");
        // An empty or missing "sc" endpoint stops here, and no client is built.
        if (TextUtils.isEmpty(url)) {
            return x.W(new Throwable(RetrofitProvider.defaultBaseUrl));
        }

        return RetrofitProvider.getRetrofitIns(url)
                .m(SchoolApiMapper.INSTANCE);
    }

    static SchoolAPI createSchoolApi(m retrofit) throws Exception {
        return retrofit.aE(SchoolAPI.class);
    }

    static ab requestLearnTutorial(final Number puid, final SchoolAPI schoolAPI) throws Exception {
        LinkedHashMap params = new LinkedHashMap();
        // puid must not be null, and only its long value is sent.
        params.put("puid", puid.longValue());

        String url = ApiEndpoints.getInstance().getEndpoint("sc") + "api/rest/sc/medi/getTutorialVideoLabelList";
        nethttp.ab requestBody = SignedRequests.buildSignedRequestFromMap(
                t.Nf(url), params);
        return schoolAPI.learnTutorialVideo(requestBody);
    }
}
