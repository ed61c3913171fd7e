/*
 * Builds the JSON content for each tutorial-video call and wraps it through JsonRequestBody with
 * the matching path. It then sends the body on a SchoolApi proxy created for that same path. Any
 * exception raised while building the content, the body or the proxy becomes Single.error, so
 * callers see the failure on subscription instead of as a throw.
 */
package com.taltalia.mobile.platform.school.api;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestParams;
import com.taltalia.mobile.platform.school.api.model.CommonResponseResult;
import com.taltalia.mobile.platform.school.api.model.TutorialVideoLabelResult;
import com.taltalia.mobile.platform.school.api.model.VideoListResult;
import com.taltalia.mobile.platform.ucenter.api.JsonRequestBody;

import io.reactivex.Single;
import okhttp3.RequestBody;

import org.json.JSONObject;

/**
 * The school (tutorial course) requests: the course labels, one page of a label's videos and the
 * detail of one video (which counts the view). The server comes from the HTTP core's settings for
 * the path; a request that cannot be built is answered with an error.
 */
public class SchoolApiService {
    /**
     * Each path is used twice, as the Retrofit route in SchoolApi and as the path handed to the
     * body and service factories. Changing one string therefore keeps both in step.
     */
    static final String PATH_LABELS = "/api/rest/sc/medi/getTutorialVideoLabelList";
    static final String PATH_VIDEOS = "/api/rest/sc/medi/getTutorialVideoList";
    static final String PATH_DETAIL = "/api/rest/sc/medi/getTutorialVideoDetail";

    /**
     * A new RequestParams is made for each body, so no parameters carry over between calls.
     */
    private static RequestBody body(String path, JSONObject content) throws Exception {
        return JsonRequestBody.createRequestBody(path, content, new RequestParams());
    }

    public static Single<CommonResponseResult<TutorialVideoLabelResult>> getVideoLabels(String appId, String source) {
        try {
            JSONObject content = new JSONObject();
            // With org.json, putting a null value removes the key, so a null appId or source is
            // left out of the body.
            content.put("appId", appId);
            content.put("source", source);
            return ApiClientFactory.createService(SchoolApi.class, PATH_LABELS)
                    .getVideoLabels(body(PATH_LABELS, content));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<CommonResponseResult<VideoListResult>> getVideoList(int labelId, int pageNum, int pageSize,
                                                                          String appId, String source) {
        try {
            JSONObject content = new JSONObject();
            // Page values go out as given; nothing here checks that pageNum or pageSize are
            // positive.
            content.put("labelId", labelId);
            content.put("pageNum", pageNum);
            content.put("pageSize", pageSize);
            content.put("appId", appId);
            content.put("source", source);
            return ApiClientFactory.createService(SchoolApi.class, PATH_VIDEOS)
                    .getVideoList(body(PATH_VIDEOS, content));
        } catch (Exception e) {
            return Single.error(e);
        }
    }

    public static Single<CommonResponseResult<String>> getVideoDetail(Long puid) {
        try {
            JSONObject content = new JSONObject();
            // A null puid leaves the key out of the body, as with any null put.
            content.put("puid", puid);
            return ApiClientFactory.createService(SchoolApi.class, PATH_DETAIL)
                    .getVideoDetail(body(PATH_DETAIL, content));
        } catch (Exception e) {
            return Single.error(e);
        }
    }
}
