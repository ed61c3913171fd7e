/*
 * Asks for microphone access after a rationale dialog with code 5, and only records the result
 * under key 5. No listener is involved, so callers learn nothing of the outcome. When the system
 * stops prompting, the settings dialog uses code 4, which shares the mic name with code 5 but
 * shows the camera-and-mic rationale text.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;

import java.util.List;

public class MicPermissionHelper {

    public static void requestMicPermission(final Activity activity) {
        if(activity == null)
            return;

        // Declining the rationale does nothing; the system request runs only after allow.
        PermissionDialogs.showRationaleDialog(5, activity, true, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                checkMicPermission(activity);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private static void checkMicPermission(final Activity activity) {
        if (activity == null)
            return;

        PermissionChecker.with(activity).setPermissions(PermissionConstants.micPermission)
                .setListener(new PermissionCallback() {
            @Override
            public void onNeverAskAgain() {
                showMicSettingsDialog(activity);
            }

            @Override
            public void onGranted(List<String> list) {
                // Grant and denial both record the mic state as it stands now, not the callback's
                // list.
                updateMicState(activity);
            }

            @Override
            public void onDenied(List<String> list) {
                updateMicState(activity);
            }
        }).start();
    }

    private static void showMicSettingsDialog(final Activity activity) {
        if (activity == null)
            return;

        PermissionDialogs.showPermissionDialog(4, activity, new View.OnClickListener() {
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

    private static void updateMicState(Context context) {
        if (context == null)
            return;
        PermissionStats.recordPermissionState(5, PermissionChecker.hasPermissions(context, PermissionConstants.micPermission));
    }
}
