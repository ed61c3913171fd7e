/*
 * Static forwarders to IEditorService, looked up through BizServiceManager on each call. When the
 * service is missing, the boolean calls return false, getProjectName returns an empty string and
 * startRingPage does nothing.
 */
package com.taltalia.myeditor.router.editor;

import android.app.Activity;
import android.content.Intent;

import com.taltalia.myeditor.router.BizServiceManager;

public class EditorServiceProxy {
    /**
     * With no service it returns false and never calls the callback, whatever
     * needCallbackIfCheckFailed says.
     */
    public static boolean checkIsShared(Activity activity, String tid, IEditorService.VipCheckCallback callback,
                                        boolean needCallbackIfCheckFailed) {
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService != null) {
            return editorService.checkIsShared(activity, tid, callback, needCallbackIfCheckFailed);
        }
        return false;
    }

    public static String getProjectName(String prjURL, String language) {
        String result = "";
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService != null) {
            // Any exception from the service is printed and swallowed, so the caller still gets
            // the empty string.
            try {
                result = editorService.getProjectName(prjURL, language);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Returns false when no service is found.
     */
    public static boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService != null) {
            return editorService.onActivityResult(activity, requestCode, resultCode, data);
        }
        return false;
    }


    public static void startRingPage(Activity activity, RingBean ringBean) {
        IEditorService editorService = BizServiceManager.getService(IEditorService.class);
        if (editorService != null) {
            editorService.startRingPage(activity, ringBean);
        }
    }
}
