// Stand-in for the iFlytek MSC speech SDK (com.iflytek.cloud, a vendor jar no registry serves).
// createUtility keeps the parameters (the app id); nothing is contacted.
package com.iflytek.cloud;

import android.content.Context;

public class SpeechUtility {
    private static SpeechUtility utility;
    private final Context context;
    private final String params;

    private SpeechUtility(Context context, String params) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        this.params = params;
    }

    public static synchronized SpeechUtility createUtility(Context context, String params) {
        if (context == null) {
            return null;
        }
        if (utility == null) {
            utility = new SpeechUtility(context, params);
        }
        return utility;
    }

    public static synchronized SpeechUtility getUtility() {
        return utility;
    }

    public boolean destroy() {
        synchronized (SpeechUtility.class) {
            if (utility == this) {
                utility = null;
            }
        }
        return true;
    }

    public String getParameter(String key) {
        if ("appid".equals(key) && params != null) {
            for (String part : params.split(",")) {
                String[] kv = part.split("=", 2);
                if (kv.length == 2 && "appid".equals(kv[0].trim())) {
                    return kv[1].trim();
                }
            }
        }
        return null;
    }

    Context getContext() {
        return context;
    }
}
