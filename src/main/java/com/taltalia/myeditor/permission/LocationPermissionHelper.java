/*
 * Requests location permission for one activity and reports the outcome to a PermissionListener,
 * recording each final grant or denial in PermissionStats. requestLocationPermission returns early
 * when the permission is already held. Otherwise it starts the system request with a rationale
 * handler that shows an allow/deny dialog bound to the request handle. A never-ask-again result
 * opens a settings prompt, and declining that prompt also ends in a denial.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;
import android.view.View;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;
import com.weldelix.component.permission.RationaleHandler;
import com.weldelix.component.permission.request.RequestHandle;

import java.util.List;

/**
 * 专门请求Location权限
 */

public class LocationPermissionHelper {

    private Activity activity;
    private PermissionListener listener;

    public LocationPermissionHelper(Activity activity, PermissionListener listener) {
        this.activity = activity;
        this.listener = listener;
    }

    /**
     * Deny clears the handle's listener on API 23 and above, then reports a denial. Allow, handled
     * inside PermissionDialogs, retries the request through the same handle.
     */
    private void showLocationRationale(final RequestHandle requestHandle) {
        if (activity == null || requestHandle == null)
            return;

        PermissionDialogs.showPermissionRequestDialog(1, activity, requestHandle, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                    requestHandle.clearListener();
                }
                notifyDenied();
            }
        });
    }

    /**
     * The stat is written before the listener check, so it is recorded even when no listener was
     * given.
     */
    private void notifyDenied() {
        PermissionStats.recordLocationPermission(false);
        if (listener != null) {
            listener.onDenied();
        }
    }

    private void notifyGranted() {
        PermissionStats.recordLocationPermission(true);
        if (listener != null) {
            listener.onGranted();
        }
    }

    /**
     * Static and based on the application instance, so it can be checked without an activity or a
     * helper instance.
     */
    public static boolean hasLocationPermission() {
        return PermissionChecker.hasPermissions(VivaBaseApplication.getInstance(), PermissionConstants.locationPermission);
    }

    private void showSettingsPrompt() {
        if (activity == null)
            return;
        PermissionDialogs.showPermissionDialog(1, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionStats.recordLocationSettingsChoice(true);
                // Opens settings for a result with request code 2049; neither listener method runs
                // on this path.
                PermissionChecker.openAppSettingsForResult(activity, 2049);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionStats.recordLocationSettingsChoice(false);
                notifyDenied();
            }
        });
    }

    public void requestLocationPermission() {
        if (activity == null)
            return;

        if (hasLocationPermission()) {
            notifyGranted();
            return;
        }
        PermissionChecker.with(activity).setPermissions(PermissionConstants.locationPermission).setListener(new PermissionCallback() {
            @Override
            public void onNeverAskAgain() {
                showSettingsPrompt();
            }

            @Override
            public void onGranted(List<String> list) {
                notifyGranted();
            }

            @Override
            public void onDenied(List<String> list) {
                // A denied callback is checked again against the live permission, so the listener
                // hears granted if location is held at that moment.
                if (hasLocationPermission()) {
                    notifyGranted();
                } else {
                    notifyDenied();
                }
            }
        }).setRationaleHandler(new RationaleHandler() {
            @Override
            public void showRationale(RequestHandle requestHandle) {
                LogUtilsV2.d("VivaPermission showRationaleDialog");
                showLocationRationale(requestHandle);
            }
        }).start();
    }
}
