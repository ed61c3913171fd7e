package com.taltalia.myeditor.router.app;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;

import androidx.fragment.app.FragmentActivity;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.app.config.AppConfigObserver;

/**
 * What the app shell offers the other modules (looked up through BizServiceManager / ARouter;
 * callers treat a missing service as "not available").
 */
public interface IAppService extends IProvider {

    /** Whether drawing audio waveforms on the timeline is switched off. */
    boolean isForbiddenWave();

    void registerAppConfigObserver(AppConfigObserver observer);

    void showFeedBack(FragmentActivity activity);

    void startNewFeedback(Activity activity);

    Dialog startH5Dialog(Activity activity, String url);

    void showNotification(Context context, int notificationId, String prjUrl);

    /**
     * Prepares external storage; the listener tells whether it is ready. showProgress shows a
     * progress dialog meanwhile.
     */
    void initExternal(ExternalStorageListener listener, boolean showProgress);

    void initExternalWithoutProgress(ExternalStorageListener listener);

    boolean needDataMigration();

    void recordDeviceMediaSourceEvent();

    boolean isSaveLog2FileOpen();

    boolean isNonOrganic();

    boolean isDefaultOrganic();

    /** Whether youth (younger) mode is on (the template home then shows its fixed banner). */
    boolean isYoungerMode();

    String getCurMediaSourceName();

    /** Work that may start only after the user agreed to the privacy policy. */
    void initAfterAgree(Context context);

    void showPrivacyTerms(Context context, int type);

    void showUserProtocol(Context context);

    /** The terms of the stock media (Eeyeful) shop. */
    void showEeyefulProtocol(Context context);

    /** Whether sign-in is offered in the pop-up (dialog) style. */
    boolean getLoginPopUIStyle();
}
