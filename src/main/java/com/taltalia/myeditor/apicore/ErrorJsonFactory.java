/*
 * Builds the JSON error strings used across the API layer and holds one shared ActivityUrlHandler
 * that callers set and read.
 */
package com.taltalia.myeditor.apicore;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

public class ErrorJsonFactory {
    private static volatile ErrorJsonFactory instance;
    private ActivityUrlHandler handler;

    private ErrorJsonFactory() {
    }

    public static ErrorJsonFactory getInstance() {
        if (instance == null) {
            synchronized (ErrorJsonFactory.class) {
                if (instance == null) {
                    instance = new ErrorJsonFactory();
                }
            }
        }
        return instance;
    }

    /**
     * For "no base url" it returns {"errorCode":-2017,"errorMsg":"no base url"}, and Gson escapes
     * any quotes in the message.
     */
    public static String buildErrorJson(String errorMsg) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("errorCode", Integer.valueOf(-2017));
        jsonObject.addProperty("errorMsg", errorMsg);
        return new Gson().toJson(jsonObject);
    }

    public void setHandler(ActivityUrlHandler activityUrlHandler) {
        this.handler = activityUrlHandler;
    }

    public ActivityUrlHandler getHandler() {
        return this.handler;
    }
}
