/*
 * Checks a new nickname against the server's sensitive-word service and, if it passes, submits the
 * profile change. Outcomes are reported through toasts, a ProfileEditCallback and messages to a
 * MessageTaskHandler. checkNicknameAndUpdate is the entry point: it shows a cancelable progress
 * dialog, runs the check on the io scheduler and handles the result on the main thread. Only a
 * response with hasBadword 0 goes on to updateProfile, which hands the change to UserInfoUpdater
 * and turns success or failure into handler messages 100 or 101, or a toast. The shared
 * DialogUtils progress dialog is closed by each path that ends the flow.
 */
package com.taltalia.myeditor.biz.user.ui;

import android.content.Context;
import android.content.DialogInterface;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.api.SupportApiClient;
import com.taltalia.myeditor.app.support.handler.MessageTaskHandler;
import com.taltalia.myeditor.biz.user.login.UserInfoUpdater;
import com.taltalia.myeditor.util2.DialogUtils;
import com.taltalia.myeditor.util2.NetworkUtils;
import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.common.FileUtils;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.XYToastUtils;
import com.taltalia.myeditor.datacenter.BaseSocialNotify;
import com.taltalia.myeditor.router.user.IUserInfoModifyListener;

import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.google.gson.JsonObject;

public class UserProfileEditor {
    private Context context;
    /**
     * Optional and null until setListener is called; every call site checks for null before using
     * it.
     */
    private ProfileEditCallback listener;
    /**
     * Receives message 100 after a successful update and message 101 for failure codes 113 and
     * 114; what those messages do is up to the handler's owner.
     */
    private MessageTaskHandler handler;
    private String avatarPath;

    public interface ProfileEditCallback {
        void showError(String message);

        void onValidated();
    }

    public UserProfileEditor(Context context, MessageTaskHandler messageTaskHandler) {
        this.avatarPath = null;
        this.context = context;
        this.handler = messageTaskHandler;
        // Calling getLogoDir here creates the .logo directory on disk while the editor is being
        // constructed, so the folder exists before anything writes to this path.
        this.avatarPath = getLogoDir() + "/upload_avatar.jpg";
    }

    /**
     * Builds the path by plain concatenation of the public root and .logo, with no separator
     * added, then creates the folder and any missing parents if it is absent.
     */
    private String getLogoDir() {
        String logoDir = CommonConfigure.getIns().APP_PUBLIC_ROOT_PATH + ".logo";
        if (!FileUtils.isDirectoryExisted(logoDir)) {
            FileUtils.createMultilevelDirectory(logoDir);
        }
        return logoDir;
    }

    private void updateProfile(final String nickname, final String profileInfo, int profileType) {
        // With no active network the update is not sent, and only the progress dialog is closed;
        // no toast or callback tells the user why.
        if (BaseSocialNotify.getActiveNetworkName(this.context) == null) {
            DialogUtils.dismissProgressDialog();
        } else {
            // The progress dialog opened by checkNicknameAndUpdate stays up until one of these two
            // callbacks closes it.
            UserInfoUpdater.updateProfile(nickname, profileInfo, profileType, new IUserInfoModifyListener() {
                @Override
                public void onUserInfoModifySuccess() {
                    MessageTaskHandler messageHandler = UserProfileEditor.this.handler;
                    // Message 100 is sent before the dialog is closed, so the handler's owner
                    // learns of success first.
                    messageHandler.sendEmptyMessage(100);
                    DialogUtils.dismissProgressDialog();
                    LogUtilsV2.i("更新成功");
                }

                @Override
                public void onUserInfoModifyFailure(String code, String message) {
                    // Failure cancels rather than dismisses the dialog; codes are compared as
                    // strings, so code must not be null.
                    DialogUtils.cancelProgressDialog();
                    // Codes 113 and 114 go to the handler as message 101 with no toast; 870 and
                    // any unlisted code show fixed string resources, while 29 shows the server's
                    // own message text.
                    if (code.equals("113") || code.equals("114")) {
                        UserProfileEditor.this.handler.sendEmptyMessage(101);
                    } else if (code.equals("870")) {
                        XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                        Context toastContext = UserProfileEditor.this.context;
                        XYToastUtils.show(toastContext, R.string.xiaoying_str_community_sensitive_userinfo, 0);
                    } else if (code.equals("29")) {
                        XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                        XYToastUtils.show(UserProfileEditor.this.context, message, 0);
                    } else {
                        LogUtilsV2.i("updateStudioProfile failed");
                        XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                        Context toastContext = UserProfileEditor.this.context;
                        XYToastUtils.show(toastContext, R.string.xiaoying_str_studio_work_synchronize_fail, 0);
                    }
                }
            });
            LogUtilsV2.i("updateStudioProfile start");
        }
    }

    public void setListener(ProfileEditCallback profileEditCallback) {
        this.listener = profileEditCallback;
    }

    /**
     * Only nickname is sent to the check; profileInfo and profileType are just carried through to
     * updateProfile. Cancelling the dialog only closes it: the Disposable is not kept, so the
     * check still runs and its result is still handled.
     */
    void checkNicknameAndUpdate(final String nickname, final String profileInfo, final int profileType) {
        DialogUtils.showProgressDialogCancelable(this.context, R.string.xiaoying_str_com_wait_tip, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialogInterface) {
                DialogUtils.dismissProgressDialog();
            }
        }, true);
        // The check runs on the io scheduler and its result is handled on the main thread, where
        // toasts and the dialog can be touched safely.
        SupportApiClient.checkSensitiveInfo(nickname, "2").subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new SingleObserver() {
            @Override
            public void onSubscribe(Disposable disposable) {
            }

            @Override
            public void onSuccess(Object response) {
                handleResponse((JsonObject) response);
            }

            public void handleResponse(JsonObject jsonObject) {
                if (jsonObject != null) {
                    // A hasBadword of 0 lets the nickname through and any other value rejects it.
                    // onValidated fires as soon as the update has been handed off, not after it
                    // completes.
                    if (jsonObject.get("hasBadword").getAsInt() == 0) {
                        UserProfileEditor.this.updateProfile(nickname, profileInfo, profileType);
                        if (UserProfileEditor.this.listener != null) {
                            UserProfileEditor.this.listener.onValidated();
                        }
                        // the progress dialog is dismissed once the profile update finishes
                        return;
                    } else {
                        XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                        XYToastUtils.show(UserProfileEditor.this.context, R.string.xiaoying_str_community_sensitive_nickname, 0);
                        if (UserProfileEditor.this.listener != null) {
                            UserProfileEditor.this.listener.showError(UserProfileEditor.this.context.getResources().getString(R.string.xiaoying_str_community_sensitive_nickname));
                        }
                    }
                } else {
                    // A null response body is reported the same way as a failed name update.
                    XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                    XYToastUtils.show(UserProfileEditor.this.context, R.string.xiaoying_str_community_update_name_failed, 0);
                    if (UserProfileEditor.this.listener != null) {
                        UserProfileEditor.this.listener.showError(UserProfileEditor.this.context.getResources().getString(R.string.xiaoying_str_community_update_name_failed));
                    }
                }
                // Only the rejected and null-body paths reach this line; the passing path returns
                // early and leaves the dialog to the update's callbacks.
                DialogUtils.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable throwable) {
                // A failed check is reported as "no network" when the device is offline and as a
                // failed name update otherwise; in both cases the listener is told before the
                // toast is shown.
                if (!NetworkUtils.isNetworkConnected(UserProfileEditor.this.context)) {
                    if (UserProfileEditor.this.listener != null) {
                        UserProfileEditor.this.listener.showError(UserProfileEditor.this.context.getResources().getString(R.string.explorer_no_network_title));
                    }
                    XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                    XYToastUtils.shortShow(UserProfileEditor.this.context, UserProfileEditor.this.context.getResources().getString(R.string.explorer_no_network_title));
                } else {
                    if (UserProfileEditor.this.listener != null) {
                        UserProfileEditor.this.listener.showError(UserProfileEditor.this.context.getResources().getString(R.string.xiaoying_str_community_update_name_failed));
                    }
                    XYToastUtils toastUtils = XYToastUtils.INSTANCE;
                    XYToastUtils.show(UserProfileEditor.this.context, R.string.xiaoying_str_community_update_name_failed, 0);
                }
                DialogUtils.dismissProgressDialog();
            }
        });
    }
}
