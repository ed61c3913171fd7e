/*
 * Asks for camera and microphone access behind a rationale dialog, requesting only whichever of
 * the two is still missing. Each public entry point checks the current state and picks a request
 * code: 2 for both, 3 for camera only, 4 for mic only. It then opens a rationale dialog whose
 * allow button hands the prepared request to requestPermissionsInternal. That method starts the
 * system request and routes the outcome: grant and denial reach the PermissionListener and record
 * state, while never-ask-again opens a dialog offering the app settings. The request code travels
 * through every step, so it picks the dialog wording in PermissionDialogs and the stats recorded
 * at the end.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;
import com.weldelix.component.permission.request.PermissionRequest;

import java.util.List;

/**
 * 申请相机和录音权限
 */

public class CameraMicPermissionHelper {
    /**
     * Used once the system will no longer prompt. The positive button opens the app settings page
     * and the negative button does nothing, so no listener callback fires on this path.
     */
    private static void showSettingsDialog(final int requestCode, final Activity activity) {
        if (activity == null)
            return;

        PermissionDialogs.showPermissionDialog(requestCode, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionChecker.openAppSettings(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Declining the rationale dialog only closes it, and the listener gets neither callback.
     * Callers hear back only after the system request has actually run.
     */
    public static void requestPermissions(final Activity activity, final PermissionListener listener) {
        if (activity == null)
            return;

        //相机+录音权限已授予 无需申请
        if (PermissionChecker.hasPermissions(activity, PermissionConstants.cameraPermission)
                && PermissionChecker.hasPermissions(activity, PermissionConstants.micPermission) && listener != null) {
            // The shortcut needs a non-null listener. With a null listener, the request flow below
            // still runs even when both permissions are already held.
            listener.onGranted();
            return;
        }

        // 弹框申请
        final PermissionRequest request = PermissionChecker.with(activity);
        // The request is built before the dialog so the allow click can start it later. The code
        // chosen here must match the permissions set on the request, because PermissionDialogs
        // uses it for text and updatePermissionState uses it for the recorded values.
        final int requestCode;
        if (PermissionChecker.hasPermissions(activity, PermissionConstants.cameraPermission)) {
            // mic only
            requestCode = 4;
            request.setPermissions(PermissionConstants.micPermission);
        } else if (PermissionChecker.hasPermissions(activity, PermissionConstants.micPermission)) {
            // camera only
            requestCode = 3;
            request.setPermissions(PermissionConstants.cameraPermission);
        } else {
            // start to request all permissions one-time.
            requestCode = 2;
            request.addPermissionGroups(PermissionConstants.cameraPermission, PermissionConstants.micPermission);
        }

        PermissionDialogs.showRationaleDialog(requestCode, activity, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsInternal(activity, request, requestCode, listener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * Makes the same permission choice as requestPermissions. Here both the deny button and
     * cancelling the dialog (back press or touch outside) call cancelCallback, so a caller can
     * react to the user backing out; cancelCallback may be null.
     */
    public static void requestPermissionsWithCancel(final Activity activity, final PermissionListener listener, final CancelCallback cancelCallback) {
        if (activity == null)
            return;

        //相机+录音权限已授予 无需申请
        if (PermissionChecker.hasPermissions(activity, PermissionConstants.cameraPermission)
                && PermissionChecker.hasPermissions(activity, PermissionConstants.micPermission) && listener != null) {
            listener.onGranted();
            return;
        }

        // 弹框申请
        final PermissionRequest request = PermissionChecker.with(activity);
        final int requestCode;
        if (PermissionChecker.hasPermissions(activity, PermissionConstants.cameraPermission)) {
            // mic only
            requestCode = 4;
            request.setPermissions(PermissionConstants.micPermission);
        } else if (PermissionChecker.hasPermissions(activity, PermissionConstants.micPermission)) {
            // camera only
            requestCode = 3;
            request.setPermissions(PermissionConstants.cameraPermission);
        } else {
            // start to request all permissions one-time.
            requestCode = 2;
            request.addPermissionGroups(PermissionConstants.cameraPermission, PermissionConstants.micPermission);
        }

        // Passing cancelable as true is what lets the OnCancelListener below fire at all.
        PermissionDialogs.showRationaleDialogWithCancel(requestCode, activity, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionsInternal(activity, request, requestCode, listener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(cancelCallback!=null){
                    cancelCallback.onCancelled();
                }
            }
        }, new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if(cancelCallback!=null){
                    cancelCallback.onCancelled();
                }
            }
        });
    }

    /**
     * Attaches the result callback and starts the request, returning silently if either argument
     * is null. The captured request code is used only by the settings dialog and the stats update.
     */
    private static void requestPermissionsInternal(final Activity activity, final PermissionRequest request, final int requestCode, final PermissionListener listener) {
        if (activity == null || request == null) {
            return;
        }

        request.setListener(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                if (listener != null) {
                    // On grant the listener is told first, then the state is recorded.
                    listener.onGranted();
                }
                updatePermissionState(requestCode, activity);
            }

            @Override
            public void onNeverAskAgain() {
                // Never-ask-again goes straight to the settings dialog; neither listener method is
                // called.
                showSettingsDialog(requestCode, activity);
            }

            @Override
            public void onDenied(List<String> list) {
                // On denial a toast is shown and the state recorded before the listener's onDenied
                // runs.
                ToastUtils.show(activity, R.string.xiaoying_str_cam_cannot_connect_camera_tip, Toast.LENGTH_SHORT);
                updatePermissionState(requestCode, activity);
                if (listener != null) {
                    listener.onDenied();
                }
            }
        }).start();
    }

    /**
     * Records camera under key 3 and mic under key 4. A value is true only if the permission is
     * held now and was part of this request. For example, with requestCode 4 and the camera
     * already held, camera is recorded false and mic true if it was just granted. A permission not
     * held is always false.
     */
    private static void updatePermissionState(int requestCode, Context context) {
        if (context == null)
            return;

        //camera
        if (PermissionChecker.hasPermissions(context, PermissionConstants.cameraPermission)) {
            if (requestCode == 3 || requestCode == 2) {
                PermissionStats.recordPermissionState(3, true);
            } else {
                PermissionStats.recordPermissionState(3, false);
            }
        } else {
            PermissionStats.recordPermissionState(3, false);
        }

        //mic
        if (PermissionChecker.hasPermissions(context, PermissionConstants.micPermission)) {
            if (requestCode == 4 || requestCode == 2) {
                PermissionStats.recordPermissionState(4, true);
            } else {
                PermissionStats.recordPermissionState(4, false);
            }
        } else {
            PermissionStats.recordPermissionState(4, false);
        }

    }
}
