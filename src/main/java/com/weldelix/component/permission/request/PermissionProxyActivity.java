/*
 * Runs one permission request inside a short-lived activity so that the system permission dialog
 * and settings screens deliver their results to this activity. The caller stores its listener in a
 * static field through setCallback or setSettingsCallback before starting it, and passes the
 * permissions and a mode as intent extras. onCreate then opens a special-permission settings
 * screen, reports that a rationale is needed, or asks the system for the permissions;
 * onActivityResult or onRequestPermissionsResult notify the stored callback and finish the
 * activity.
 */
package com.weldelix.component.permission.request;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;

import com.taltalia.myeditor.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * Proxy activity that requests permissions on Android 6.0+ when necessary.
 */
public class PermissionProxyActivity extends Activity {
    static final String KEY_INPUT_PERMISSIONS = "KEY_INPUT_PERMISSIONS";
    static final String KEY_MODE_TYPE = "KEY_MODE_TYPE";

    // Checks for a rationale before requesting
    static final int MODE_VALIDATION = 1;
    /**
     * MODE_REQUEST skips the rationale check; an intent without KEY_MODE_TYPE yields 0, which
     * matches no mode and is handled like a plain request.
     */
    static final int MODE_REQUEST = 2;
    static final int MODE_WRITE_SETTINGS = 3;
    static final int MODE_DRAW_OVERLAY = 4;

    private static final int REQUEST_PERMISSIONS = 1;
    /**
     * The two settings request codes differ so onActivityResult can tell which special permission
     * screen returned.
     */
    private static final int REQUEST_SETTINGS_WRITE = 1024;
    private static final int REQUEST_SETTINGS_DRAW = 2048;

    private static final String TAG = "VivaPermission";

    /**
     * Static because an intent cannot carry the listener object; it must be set before the
     * activity starts and is cleared after each permission result so a later launch cannot reach a
     * stale request.
     */
    private static Callback callback;
    private static SettingsCallback settingsCallback;

    private boolean rationaleShown = false;

    interface Callback {
        void onRationaleNeeded();

        void onGranted();

        void onNeverAskAgain();

        void onDenied(List<String> denied);
    }

    interface SettingsCallback {
        void onGranted();

        void onSettingsDenied();
    }

    /**
     * Returns true only for the write-settings and overlay modes, after opening this app's page in
     * the matching system settings screen; any other mode returns false so onCreate continues with
     * a runtime permission request.
     */
    private boolean launchSpecialSettings(int specialPermissionType) {
        boolean launched = true;
        Intent intent;
        int requestCode;
        switch (specialPermissionType) {
            case MODE_WRITE_SETTINGS:
                String packageName = this.getPackageName();
                Uri uri = Uri.parse("package:" + packageName);
                intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, uri);
                requestCode = REQUEST_SETTINGS_WRITE;
                break;
            case MODE_DRAW_OVERLAY:
                String name = this.getPackageName();
                Uri uri2 = Uri.parse("package:" + name);
                intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, uri2);
                requestCode = REQUEST_SETTINGS_DRAW;
                break;
            default:
                launched = false;
                intent = null;
                requestCode = 0;
                break;
        }
        if (intent != null) {
            this.startActivityForResult(intent, requestCode);
        }
        return launched;
    }

    public static void setCallback(Callback permissionCallback) {
        callback = permissionCallback;
    }

    public static void setSettingsCallback(SettingsCallback permissionCallback) {
        settingsCallback = permissionCallback;
    }

    private boolean shouldShowRationale(List<String> deniedPermissions) {
        rationaleShown = false;
        Iterator<String> iterator = deniedPermissions.iterator();
        while (iterator.hasNext()) {
            String permission = iterator.next();
            // The assignment stores each permission's rationale flag and stops at the first true
            // one, so the result is true if any listed permission still allows a rationale.
            if (rationaleShown = shouldShowRequestPermissionRationale(permission)) {
                break;
            }
        }
        Log.d(TAG, "shouldShowRequestPermissionRationale = " + rationaleShown);
        return rationaleShown;
    }

    @Override
    public void finish() {
        super.finish();
        overridePendingTransition(R.anim.viva_permission_activity_alpha,
                R.anim.viva_permission_activity_alpha_out);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (settingsCallback != null) {
            // The grant is read back through SpecialPermissionUtils instead of from resultCode,
            // and the activity finishes whatever the outcome.
            if (requestCode == REQUEST_SETTINGS_DRAW) {
                if (SpecialPermissionUtils.canDrawOverlays(this)) {
                    settingsCallback.onGranted();
                } else {
                    settingsCallback.onSettingsDenied();
                }
            } else if (requestCode == REQUEST_SETTINGS_WRITE) {
                if (SpecialPermissionUtils.canWriteSystemSettings(this)) {
                    settingsCallback.onGranted();
                } else {
                    settingsCallback.onSettingsDenied();
                }
            }
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_INPUT_PERMISSIONS);
        int modeType = getIntent().getIntExtra(KEY_MODE_TYPE, 0);
        if (launchSpecialSettings(modeType)) {
            return;
        }
        if (permissions == null || callback == null) {
            callback = null;
            finish();
        } else {
            boolean rationaleShown = shouldShowRationale(Arrays.asList(permissions));
            // In validation mode, if any permission needs a rationale the activity closes before
            // asking; the callback can then relaunch with MODE_REQUEST, as PermissionRequest.retry
            // does.
            if (modeType == MODE_VALIDATION && rationaleShown) {
                finish();
                callback.onRationaleNeeded();
            } else {
                requestPermissions(permissions, REQUEST_PERMISSIONS);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (callback == null) {
            finish();
            return;
        }
        List<String> deniedPermissions = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                deniedPermissions.add(permissions[i]);
            }
        }
        // Example: CAMERA granted and RECORD_AUDIO denied gives denied = [RECORD_AUDIO]; if the
        // system would still show a rationale for it, onDenied gets the list, otherwise
        // onNeverAskAgain is reported.
        if (deniedPermissions.isEmpty()) {
            callback.onGranted();
        } else if (shouldShowRationale(deniedPermissions)) {
            callback.onDenied(deniedPermissions);
        } else {
            callback.onNeverAskAgain();
        }
        callback = null;
        finish();
    }
}
