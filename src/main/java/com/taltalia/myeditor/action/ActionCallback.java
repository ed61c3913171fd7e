package com.taltalia.myeditor.action;

import android.content.Context;
import android.os.Bundle;

/**
 * Result listeners of the app's named actions (server requests and download events). A listener
 * is registered under a key with ActionManager.registerListener and gets every result posted for
 * that key; result 131072 means success, with the server's JSON under "XiaoYingServerResponse".
 */
public class ActionCallback {

    /** Result code of a request that succeeded. */
    public static final int RESULT_SUCCESS = 131072;
    /** Result code of a request that failed or could not be sent. */
    public static final int RESULT_FAILED = 65536;
    /** Key of the server's JSON answer in the result Bundle. */
    public static final String KEY_SERVER_RESPONSE = "XiaoYingServerResponse";

    /**
     * The callers implement the result method under one of three names; each default hands on
     * to the next, so whichever one a listener overrides receives the result.
     */
    public interface ActionListener {
        default void onActionResult(Context context, String action, int result, Bundle data) {
            onResult(context, action, result, data);
        }

        default void onResult(Context context, String action, int result, Bundle data) {
            onDownloadEvent(context, action, result, data);
        }

        default void onDownloadEvent(Context context, String action, int result, Bundle data) {
        }
    }
}
