package com.taltalia.myeditor.app.applink;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.mobile.platform.mediasource.link.MediaSourceShareLink;
import com.taltalia.mobile.platform.report.api.ReportRequests;
import com.taltalia.mobile.platform.report.api.model.ReportVCMResponse;
import com.taltalia.myeditor.app.TodoRouter;
import com.taltalia.myeditor.app.LaunchState;
import com.taltalia.myeditor.app.util2.TodoParamParser;
import com.taltalia.myeditor.app.MediaSourceTracker;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import kotlin.jvm.internal.Intrinsics;

public final class DeepLinkHandler {

    public static final DeepLinkHandler instance = new DeepLinkHandler();

    private DeepLinkHandler() {
    }

    /**
     * Logs uri, host, path, scheme and each query parameter under a params_ prefix, so ?a=1&b=2
     * adds params_a and params_b; an intent without data logs nothing.
     */
    private void reportSchemeIntercept(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            HashMap<String, String> map = new HashMap<>();
            map.put("uri", data.toString());
            Intrinsics.checkNotNullExpressionValue(data, "it");
            map.put("host", data.getHost());
            map.put("path", data.getPath());
            map.put("scheme", data.getScheme());
            Set<String> queryParameterNames = data.getQueryParameterNames();
            if (queryParameterNames != null) {
                for (String queryParameter : queryParameterNames) {
                    map.put("params_" + queryParameter, data.getQueryParameter(queryParameter));
                }
            }
            UserBehaviorLog.onKVEvent("Dev_Scheme_Intercept", map);
        }
    }

    /**
     * Packs the code under key a and the JSON parameter under key b; a JSON failure yields an
     * empty string instead.
     */
    private String toTodoJson(TODOParamModel model) {
        try {
            JSONObject json = new JSONObject();
            json.put("a", model.mTODOCode);
            json.put("b", model.mJsonParam);
            return json.toString();
        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    private void dispatchTodo(Activity activity, TODOParamModel model, boolean isAppInited) {
        try {
            if (isAppInited) {
                TodoRouter.executeTodo(activity, null, model);
            } else {
                LaunchState.pendingTodoJson = toTodoJson(model);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private boolean applyVcmData(ReportVCMResponse.Data data) {
        if (TextUtils.isEmpty(data.todocode) && TextUtils.isEmpty(data.extra)) {
            return false;
        }
        MediaSourceTracker.todoCode = data.todocode;
        MediaSourceTracker.todoContent = data.todocontent;
        MediaSourceTracker.deepLinkExtra = data.extra;
        return true;
    }

    // Lets the response observer reach the private applyVcmData.
    public static final boolean applyVcmDataOf(DeepLinkHandler handler, ReportVCMResponse.Data data) {
        return handler.applyVcmData(data);
    }

    /**
     * True only for http or https links whose host equals one of the six listed hosts; a missing
     * intent or data, another scheme, or an unlisted subdomain gives false.
     */
    public final boolean isWebAppLink(Activity activity) {
        boolean matches = false;
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(data, "activity.intent?.data ?: return false");
        matches = !(!Intrinsics.areEqual(data.getScheme(), "http") && !Intrinsics.areEqual(data.getScheme(), "https"));
        if (!matches) {
            return false;
        }
        if (!(Intrinsics.areEqual(data.getHost(), "staging.site-one.example") || Intrinsics.areEqual(data.getHost(), "pages.site-two.example") || Intrinsics.areEqual(data.getHost(), "www.site-three.example") || Intrinsics.areEqual(data.getHost(), "asia.site-three.example") || Intrinsics.areEqual(data.getHost(), "east.site-three.example") || Intrinsics.areEqual(data.getHost(), "europe.site-three.example"))) {
            matches = false;
        }
        return matches;
    }

    /**
     * Matches the videoplus scheme exactly; host and path are not checked.
     */
    public final boolean isVideoplusLink(Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intent intent = activity.getIntent();
        if (intent == null) {
            return false;
        }
        Uri data = intent.getData();
        if (data == null) {
            return false;
        }
        Intrinsics.checkNotNullExpressionValue(data, "activity.intent?.data ?: return false");
        if (Intrinsics.areEqual(data.getScheme(), "videoplus")) {
            return true;
        }
        return false;
    }

    public final void handleAppLink(Activity activity, boolean isAppInited) throws JSONException {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "activity.intent");
        reportSchemeIntercept(intent);
        Intent intent2 = activity.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent2, "activity.intent");
        Uri data = intent2.getData();
        if (data != null) {
            Intrinsics.checkNotNullExpressionValue(data, "activity.intent.data ?: return");
            HashMap<String, String> params = new HashMap<>();
            String uri = data.toString();
            Intrinsics.checkNotNullExpressionValue(uri, "data.toString()");
            params.put("link", uri);
            UserBehaviorLog.onKVEvent("Dev_App_Link_Data", params);
            String extra = MediaSourceShareLink.parseLink(data.toString()).extra;
            TODOParamModel model = new TODOParamModel();
            model.mTODOCode = TodoParamParser.getInt(extra, "todocode", 0);
            model.mJsonParam = TodoParamParser.getString(extra, "todocontent");
            LogUtilsV2.d("AppLinkTest : todoCode = " + model.mTODOCode + ", isAppInited = " + isAppInited + ", TextUtils.isDigitsOnly(todoCode) = ");
            if (extra == null || model.mTODOCode <= 0 || TextUtils.isEmpty(model.mJsonParam)) {
                String queryParameter = data.getQueryParameter("vcmid");
                if (queryParameter != null) {
                    Intrinsics.checkNotNullExpressionValue(queryParameter, "data.getQueryParameter(\"vcmid\") ?: return");
                    JSONObject json = new JSONObject();
                    json.put("vcmId", queryParameter);
                    // Request and callbacks run on new threads, so this method returns before the
                    // tracker fields are set.
                    ReportRequests.requestVcmDeepLink(json).subscribeOn(io.reactivex.schedulers.Schedulers.newThread()).observeOn(io.reactivex.schedulers.Schedulers.newThread()).subscribe(new VcmResponseObserver());
                    return;
                }
                return;
            }
            dispatchTodo(activity, model, isAppInited);
        }
    }

    public final void handleReferrerLink(Activity activity, boolean isAppInited) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        if (activity.getIntent() == null) {
            return;
        }
        Intent intent = activity.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent, "activity.intent");
        reportSchemeIntercept(intent);
        Intent intent2 = activity.getIntent();
        Intrinsics.checkNotNullExpressionValue(intent2, "activity.intent");
        Uri data = intent2.getData();
        if (data != null) {
            Intrinsics.checkNotNullExpressionValue(data, "activity.intent.data ?: return");
            String extra = MediaSourceShareLink.parseReferrer(data.getQueryParameter("referrer")).extra;
            TODOParamModel model = new TODOParamModel();
            model.mTODOCode = TodoParamParser.getInt(extra, "todocode", 0);
            model.mJsonParam = TodoParamParser.getString(extra, "todocontent");
            if (extra != null && model.mTODOCode > 0 && !TextUtils.isEmpty(model.mJsonParam)) {
                dispatchTodo(activity, model, isAppInited);
            }
        }
    }
}
