/*
 * Requests camera access alone behind a rationale dialog, using request code 7 for the dialog
 * text. If the camera is already held and a listener is given, the listener is told at once.
 * Otherwise the allow button starts the system request. Results record the camera state under key
 * 3, the same key the combined camera-and-mic helper writes.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;
import com.weldelix.component.permission.request.PermissionRequest;

import java.util.List;

public class CameraPermissionHelper {
    /**
     * Settings dialog for the never-ask-again case: the positive button opens app settings, and
     * the negative button is a no-op.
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

    public static void requestPermission(final Activity activity, final PermissionListener listener) {
        if (activity == null) {
            return;
        }

        //camera
        if (PermissionChecker.hasPermissions(activity, PermissionConstants.cameraPermission) && listener != null) {
            // Taken only with a non-null listener; otherwise the dialog and request still run even
            // though the camera is held.
            listener.onGranted();
            return;
        }
        // 弹框申请
        final PermissionRequest request = PermissionChecker.with(activity);
        // Code 7 gives the camera name in PermissionDialogs, and a body text built from the title
        // template.
        final int requestCode = 7;// camera permission
        request.setPermissions(PermissionConstants.cameraPermission);
        PermissionDialogs.showRationaleDialog(requestCode, activity, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestPermissionInternal(activity, request, requestCode, listener);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    /**
     * The listener is notified only on grant. Denial shows a toast and records state, and
     * never-ask-again shows the settings dialog, with no listener call in either case.
     */
    private static void requestPermissionInternal(final Activity activity, final PermissionRequest request, final int requestCode, final PermissionListener listener) {
        if (activity == null || request == null) {
            return;
        }

        request.setListener(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                if (listener != null) {
                    listener.onGranted();
                }
                updatePermissionState(activity);
            }

            @Override
            public void onNeverAskAgain() {
                showSettingsDialog(requestCode, activity);
            }

            @Override
            public void onDenied(List<String> list) {
                ToastUtils.show(activity, R.string.xiaoying_str_cam_cannot_connect_camera_tip, Toast.LENGTH_SHORT);
                updatePermissionState(activity);
            }
        }).start();
    }


    /**
     * Records the camera permission as it stands right now, whatever request just ran.
     */
    private static void updatePermissionState(Context context) {
        if (context == null)
            return;

        PermissionStats.recordPermissionState(3, PermissionChecker.hasPermissions(context, PermissionConstants.cameraPermission));
    }

}
