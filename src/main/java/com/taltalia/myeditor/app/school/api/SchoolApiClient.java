/*
 * Builds and runs the tutorial-video request in steps. It looks up the "sc" endpoint and turns it
 * into a Retrofit instance. SchoolApiMapper maps that instance to a SchoolAPI proxy.
 * SchoolTutorialMapper then flatMaps the proxy into requestLearnTutorial, which posts a signed
 * body. Each step runs inside the returned Single, so a failure arrives as its error signal.
 */
package com.taltalia.myeditor.app.school.api;

import android.text.TextUtils;

import com.taltalia.myeditor.apicore.ApiEndpoints;
import com.taltalia.myeditor.apicore.RetrofitProvider;
import com.taltalia.myeditor.apicore.SignedRequests;
import com.taltalia.myeditor.app.push.api.model.CommonResponseResult;

import retrofit2.Retrofit;

import io.reactivex.SingleSource;
import io.reactivex.Single;

import java.util.LinkedHashMap;

import okhttp3.HttpUrl;

public class SchoolApiClient {
    public static Single<CommonResponseResult<String>> fetchTutorialVideo(final Number puid) {
        return getAPIIns()
                .flatMap(new SchoolTutorialMapper(puid));
    }

    private static Single<SchoolAPI> getAPIIns() {
        String url = ApiEndpoints.getInstance().getEndpoint("sc");
        // An empty or null endpoint ends the chain early with an error Single, before any Retrofit
        // instance is built.
        if (TextUtils.isEmpty(url)) {
            return Single.error(new Throwable(RetrofitProvider.defaultBaseUrl));
        }

        return RetrofitProvider.getRetrofitIns(url)
                .map(SchoolApiMapper.INSTANCE);
    }

    static SchoolAPI createSchoolApi(Retrofit retrofit) throws Exception {
        return retrofit.create(SchoolAPI.class);
    }

    static SingleSource<CommonResponseResult<String>> requestLearnTutorial(final Number puid, final SchoolAPI schoolAPI) throws Exception {
        LinkedHashMap params = new LinkedHashMap();
        // The id is sent as a long, so a fractional value such as 3.7 becomes 3.
        params.put("puid", puid.longValue());

        String url = ApiEndpoints.getInstance().getEndpoint("sc") + "api/rest/sc/medi/learnTutorialVideo";
        okhttp3.RequestBody requestBody = SignedRequests.buildSignedRequestFromMap(
                HttpUrl.get(url), params);
        return schoolAPI.learnTutorialVideo(requestBody);
    }
}
