/*
 * Static facade over the IDomesticAPI and IAppService services, which are looked up through
 * BizServiceManager on every call. Each method forwards to the service when one is found. When
 * none is found, the queries give permissive answers (privacy and protocol count as agreed, URLs
 * are empty), the setters and init calls do nothing, and the privacy dialog reports agreement
 * straight to the listener. Nothing is cached, so a service that appears later is used on the next
 * call.
 */
package com.taltalia.myeditor.router.domestic;

import androidx.fragment.app.FragmentActivity;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;
import com.taltalia.myeditor.router.privacy.IDialogDismissListener;
import com.taltalia.myeditor.router.privacy.IPrivacyListener;

public class DomesticAPIProxy {

    public static final String TAG = "DomesticAPIProxy";
    public static void initBugly(Context context) {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            domesticAPI.initBugly(context);
        }
    }

    /**
     * Forwards only when the context is a FragmentActivity; a null or other context is dropped
     * silently and the listener is never called.
     */
    public static void showPrivacyDialog(Context context, int transitionType, IPrivacyListener listener) {
        if (context != null) {
            if (context instanceof FragmentActivity) {
                showPrivacyDialog((FragmentActivity) context, transitionType, listener);
            }
        }
    }

    public static void showPrivacyDialog(FragmentActivity activity, int transitionType, IPrivacyListener listener) {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            domesticAPI.showPrivacyDialog(activity, transitionType, listener);
        } else {
            Log.d(TAG, "showPrivacyDialog IDomesticAPI == null");
            if (listener != null) {
                listener.onAgree();
            }
        }
    }

    public static boolean isAgreePrivacy() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            return domesticAPI.isAgreePrivacy();
        } else {
            Log.d(TAG, "isAgreePrivacy IDomesticAPI == null");
            // A missing service counts as agreement, the same fallback that showPrivacyDialog
            // uses.
            return true;
        }
    }

    public static void setAgreePrivacyAndUserProtocol() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            domesticAPI.setAgreePrivacyAndUserProtocol();
        }
    }

    public static boolean isAgreeUserProtocol() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            return domesticAPI.isAgreeUserProtocol();
        }
        // Same permissive fallback as isAgreePrivacy: no service counts as agreed.
        return true;
    }

    public static void setAgreeUserProtocol() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            domesticAPI.setAgreeUserProtocol();
        }
    }

    public static String getPrivacyUrl() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            return domesticAPI.getPrivacyUrl();
        }
        // Returns an empty string, not null, when the service is missing.
        return "";
    }

    public static String getUserProtocolUrl() {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            return domesticAPI.getUserProtocolUrl();
        }
        return "";
    }

    /**
     * Uses IAppService, not IDomesticAPI, and does nothing when that service is missing.
     */
    public static void initAfterAgree(Application context) {
        IAppService appService = BizServiceManager.getService(IAppService.class);
        if (appService != null) {
            Log.d(TAG, "showPrivacyDialog initAfterAgree");
            appService.initAfterAgree(context);
        }
    }

    /**
     * Unlike showPrivacyDialog, a missing service here means neither listener is ever called.
     */
    public static void showPrivacySecondConfirmDialog(FragmentActivity activity, IPrivacyListener listener, IDialogDismissListener dialogDismissListener) {
        IDomesticAPI domesticAPI = BizServiceManager.getService(IDomesticAPI.class);
        if (domesticAPI != null) {
            domesticAPI.showPrivacySecondConfirmDialog(activity, listener, dialogDismissListener);
        }
    }

}
