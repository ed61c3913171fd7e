/*
 * Static permission helpers: with builds a PermissionRequest around an ActivityHost,
 * hasPermissions delegates the grant check to PermissionUtils, and the settings methods open this
 * app's details screen in system settings. checkPermissions and openSettings only forward to
 * hasPermissions and openAppSettingsForResult.
 */
package com.weldelix.component.permission;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.weldelix.component.permission.host.ActivityHost;
import com.weldelix.component.permission.request.PermissionRequest;
import com.weldelix.component.permission.request.PermissionUtils;

import java.util.Arrays;

/**
 * Entry point of the permission component: checks permissions, starts requests through the
 * proxy activity and opens the app's system settings.
 */
public final class PermissionChecker {

    private PermissionChecker() {
    }

    /**
     * Starts building a request hosted by the activity.
     */
    public static PermissionRequest with(Activity activity) {
        return new PermissionRequest(new ActivityHost(activity));
    }

    /**
     * True when every permission is granted (and its app op allowed).
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        // Without a context nothing can be checked, so the answer is false; a null or empty
        // permission list asks for nothing and gives true.
        if (context == null) {
            return false;
        }
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        return PermissionUtils.areAllGranted(context, Arrays.asList(permissions));
    }

    /**
     * Same result as hasPermissions.
     */
    public static boolean checkPermissions(Context context, String... permissions) {
        return hasPermissions(context, permissions);
    }

    static Intent createAppSettingsIntent(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // The package URI names this app, so the details screen opens for it directly.
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        return intent;
    }

    public static void openAppSettings(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivity(createAppSettingsIntent(activity));
        } catch (Exception e) {
            activity.startActivity(new Intent(Settings.ACTION_SETTINGS));
        }
    }

    /**
     * Same fallback as openAppSettings, but the caller's onActivityResult receives requestCode
     * when the user returns.
     */
    public static void openAppSettingsForResult(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        try {
            activity.startActivityForResult(createAppSettingsIntent(activity), requestCode);
        } catch (Exception e) {
            activity.startActivityForResult(new Intent(Settings.ACTION_SETTINGS), requestCode);
        }
    }

    /**
     * Same as openAppSettingsForResult.
     */
    public static void openSettings(Activity activity, int requestCode) {
        openAppSettingsForResult(activity, requestCode);
    }
}
