package com.taltalia.myeditor.action;

import android.content.Context;
import android.os.Bundle;

/**
 * Sends the app's named server requests; each answer is posted through ActionManager under the
 * request's key ("activity.banner.page", "template.item.info", "template.roll.detail").
 * A request goes to the RequestSender set with setSender; with none set (no server configured)
 * the request is answered at once with RESULT_FAILED, so waiting callers go on.
 */
public class ActionLauncher {

    /** Performs one request and returns the server's JSON, or null when it failed. */
    public interface RequestSender {
        String send(Context context, String key, Bundle params) throws Exception;
    }

    private static final ActionLauncher INSTANCE = new ActionLauncher();
    private static volatile RequestSender sender;

    public static ActionLauncher getInstance() {
        return INSTANCE;
    }

    public static void setSender(RequestSender requestSender) {
        sender = requestSender;
    }

    /** Banner page of the home screen for a country and a list of model codes. */
    public static void requestBannerPage(Context context, int page, String countryCode, String modelCodes,
                                         String userType, String mediaSource) {
        Bundle params = new Bundle();
        params.putInt("page", page);
        params.putString("countryCode", countryCode);
        params.putString("modelCodes", modelCodes);
        params.putString("userType", userType);
        params.putString("mediaSource", mediaSource);
        request(context, "activity.banner.page", params);
    }

    /** Same request as requestBannerPage (the banner views' name for it). */
    public static void launch(Context context, int page, String countryCode, String modelCodes,
                              String userType, String mediaSource) {
        requestBannerPage(context, page, countryCode, modelCodes, userType, mediaSource);
    }

    /** Details of one template (group code and ttid). */
    public static void requestTemplateInfo(Context context, String groupCode, String ttid) {
        Bundle params = new Bundle();
        params.putString("groupCode", groupCode);
        params.putString("ttid", ttid);
        request(context, "template.item.info", params);
    }

    /** Details of a template roll of a category. */
    public void requestRollDetail(Context context, String categoryId, String rollCode) {
        Bundle params = new Bundle();
        params.putString("categoryId", categoryId);
        params.putString("rollCode", rollCode);
        request(context, "template.roll.detail", params);
    }

    private static void request(final Context context, final String key, final Bundle params) {
        final RequestSender current = sender;
        if (current == null) {
            ActionManager.getInstance().dispatch(context, key, ActionCallback.RESULT_FAILED, null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                Bundle result = new Bundle();
                int code = ActionCallback.RESULT_FAILED;
                try {
                    String json = current.send(context, key, params);
                    if (json != null) {
                        result.putString(ActionCallback.KEY_SERVER_RESPONSE, json);
                        code = ActionCallback.RESULT_SUCCESS;
                    }
                } catch (Exception ignored) {
                }
                ActionManager.getInstance().dispatch(context, key, code, result);
            }
        }, "ActionLauncher").start();
    }
}
