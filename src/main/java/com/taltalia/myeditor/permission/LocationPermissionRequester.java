/*
 * Asks for location permission at most once while a stored preference flag stays true. start does
 * nothing and returns false when the flag is set or the permission is already held. Otherwise it
 * shows a confirm dialog and sets the flag before the user answers. Accepting runs the system
 * permission request, while declining skips it. Every outcome ends in the listener's onGranted:
 * granted, denied, never-ask-again, or declined in the dialog. The listener therefore learns only
 * that the flow finished, not the result.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.ui.dialog.ConfirmDialog;
import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;

import java.util.List;

public class LocationPermissionRequester {
    private Activity activity;
    private PermissionListener callback;

    private LocationPermissionRequester(Activity activity, PermissionListener permissionListener) {
        this.activity = activity;
        this.callback = permissionListener;
    }

    private void requestPermission() {
        PermissionChecker.with(this.activity).permissions(PermissionConstants.locationPermission).callback(new PermissionCallback() {
            @Override
            public void onNeverAskAgain() {
                invokeCallback();
            }

            @Override
            public void onGranted(List<String> list) {
                invokeCallback();
            }

            @Override
            public void onDenied(List<String> list) {
                invokeCallback();
            }
        }).request();
    }

    public static boolean start(Activity activity, PermissionListener callback) {
        if (hasRequestedBefore() || hasLocationPermission()) {
            return false;
        }
        new LocationPermissionRequester(activity, callback).showPermissionDialog();
        return true;
    }

    private void showPermissionDialog() {
        Activity activity = this.activity;
        if (activity == null) {
            return;
        }
        // This check finishes at once when the permission is already held, without showing the
        // dialog or setting the flag.
        if (hasLocationPermission()) {
            invokeCallback();
            return;
        }
        String publish = activity.getString(R.string.xiaoying_permission_allow);
        String cancel = this.activity.getString(R.string.xiaoying_permission_deny);
        // The flag is written before the dialog shows, so declining still counts as asked, and
        // later start calls return false.
        setPublishPermissionRequested(true);
        ConfirmDialog
                .createDialogBuilder(this.activity, cancel, publish)
                .title(R.string.xiaoying_str_open_location_permision)
                .content(R.string.xiaoying_str_get_location_authorization).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PermissionStats.recordLocationDialogResult(false);
                        invokeCallback();
                    }
                }).onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        PermissionStats.recordLocationDialogResult(true);
                        // Only the positive button leads to the system prompt, and each of its
                        // three callbacks ends in invokeCallback.
                        LocationPermissionRequester.this.requestPermission();
                    }
                }).build()
                .show();
    }

    private static boolean hasLocationPermission() {
        return PermissionChecker.hasPermissions(VivaBaseApplication.getInstance(), PermissionConstants.locationPermission);
    }

    private static boolean hasRequestedBefore() {
        // This key is shared with setPublishPermissionRequested, and the default false means no
        // request has been made yet.
        return AppPreferencesSetting.getInstance().getAppSettingBoolean("has_publish_location_permission_request", false);
    }

    /**
     * This always calls onGranted, never anything else, whichever path led here; a null listener
     * is skipped.
     */
    private void invokeCallback() {
        PermissionListener permissionListener = this.callback;
        if (permissionListener != null) {
            permissionListener.onGranted();
        }
    }

    private static void setPublishPermissionRequested(boolean status) {
        AppPreferencesSetting.getInstance().setAppSettingBoolean("has_publish_location_permission_request", status);
    }

}
