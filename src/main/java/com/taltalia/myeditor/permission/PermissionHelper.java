/*
 * Guides an activity through a storage permission request. A rationale dialog comes first, then
 * the system prompt through PermissionChecker, and for never-ask-again a dialog that can open the
 * app's settings page. Outcomes reach a PermissionListener as onGranted or onDenied, and a null
 * listener is skipped. The methods named for the camera test the storage permission set, and
 * hasPermission delegates to that test. A static requesting flag stops requestPermissionWithCancel
 * from opening a second rationale dialog; whichever of the dialog's three listeners fires clears
 * it.
 */
package com.taltalia.myeditor.permission;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;
import com.galtafen.framework.VersionInfo;

import java.util.List;

public class PermissionHelper {
    /**
     * Only requestPermissionWithCancel reads and writes this flag; requestPermission opens its
     * dialog regardless.
     */
    private static boolean requesting = false;

    public static void requestPermission(final Activity activity, final PermissionListener permissionListener) {
        // A missing or finishing activity is reported as denied here, whereas
        // requestPermissionWithCancel returns without calling anything.
        if (activity == null || activity.isFinishing()) {
            notifyDenied(permissionListener);
        } else if (hasCameraPermission(activity)) {
            notifyGranted(permissionListener);
        } else {
            // The positive button runs the system request, and the negative button reports denial
            // without asking the system.
            PermissionDialogs.showRationaleDialog(0, activity, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.requestPermissionWithResult(activity, permissionListener, VersionInfo.getInstance().isVersionCode6Series());
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissionListener != null) {
                        permissionListener.onDenied();
                    }
                }
            });
        }
    }

    public static void requestPermissionWithCancel(final Activity activity, final PermissionListener permissionListener, final CancelCallback cancelCallback) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        if (hasCameraPermission(activity)) {
            notifyGranted(permissionListener);
        } else if (!requesting) {
            requesting = true;
            PermissionDialogs.showRationaleDialog(0, activity, true, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PermissionHelper.requestPermissionWithResult(activity, permissionListener, VersionInfo.getInstance().isVersionCode6Series());
                    // The flag clears as soon as the system request starts, not when it answers,
                    // so another call can open a rationale dialog while the prompt is showing.
                    PermissionHelper.requesting = false;
                }
            }, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (permissionListener != null) {
                        permissionListener.onDenied();
                    }
                    PermissionHelper.requesting = false;
                }
            }, new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    if (cancelCallback != null) {
                        cancelCallback.onCancelled();
                    }
                    PermissionHelper.requesting = false;
                }
            });
        }
    }

    private static void requestPermissionWithResult(final Activity activity, final PermissionListener permissionListener, boolean showRationale) {
        PermissionChecker.with(activity).permissions(PermissionConstants.storagePermission).callback(new PermissionCallback() {
            @Override
            public void onGranted(List<String> list) {
                LogUtilsV2.d("AppPermission onPermissionGrant ");
                for (String permission : list) {
                    LogUtilsV2.d("AppPermission onPermissionGrant =" + permission);
                }
                PermissionHelper.notifyGranted(permissionListener);
                PermissionHelper.recordPermissionStatus(activity);
            }

            @Override
            public void onDenied(List<String> list) {
                LogUtilsV2.d("AppPermission onPermissionDenied ");
                for (String permission : list) {
                    LogUtilsV2.d("AppPermission onPermissionDenied =" + permission);
                }
                // A reported denial can still end as granted if the storage check passes by now.
                if (PermissionHelper.hasCameraPermission(activity)) {
                    PermissionHelper.notifyGranted(permissionListener);
                } else {
                    PermissionHelper.notifyDenied(permissionListener);
                }
                // Stats are recorded after notifying on both the grant and deny paths, but not on
                // the never-ask-again path.
                PermissionHelper.recordPermissionStatus(activity);
            }

            @Override
            public void onNeverAskAgain() {
                LogUtilsV2.d("AppPermission onAlwaysDenied");
                // If the storage check fails, the settings dialog opens. Neither listener is
                // called until the user picks one of its buttons.
                if (PermissionHelper.hasCameraPermission(activity)) {
                    PermissionHelper.notifyGranted(permissionListener);
                } else {
                    PermissionHelper.showSettingsDialog(activity, permissionListener);
                }
            }
        }).request();
    }

    private static void notifyDenied(PermissionListener permissionListener) {
        if (permissionListener != null) {
            permissionListener.onDenied();
        }
    }

    private static void notifyGranted(PermissionListener permissionListener) {
        if (permissionListener != null) {
            permissionListener.onGranted();
        }
    }

    /** Whether the app may read and write the shared storage (drafts, exports). */
    public static boolean hasStoragePermission(Context context) {
        return PermissionChecker.hasPermissions(context, PermissionConstants.storagePermission);
    }

    /**
     * Java picks this overload for Activity arguments, so recordPermissionStatus gets the
     * phone-state check from here, not the storage one.
     */
    private static boolean hasStoragePermission(Activity activity) {
        return PermissionChecker.hasPermissions(activity, PermissionConstants.phoneStatePermission);
    }

    private static void recordPermissionStatus(Activity activity) {
        // The storage result is reported under code 0 and the phone-state result under code 6.
        PermissionStats.recordPermissionResult(0, hasCameraPermission(activity));
        PermissionStats.recordPermissionResult(6, hasStoragePermission(activity));
    }

    private static void showSettingsDialog(final Activity activity, final PermissionListener permissionListener) {
        if (activity == null) {
            return;
        }
        PermissionDialogs.showPermissionDialog(0, activity, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Send the user to the system settings page for this app
                PermissionChecker.openSettings(activity, 2049);
            }
        }, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PermissionHelper.notifyDenied(permissionListener);
            }
        });
    }

    public static boolean hasCameraPermission(Context context) {
        // Despite its name, this tests the storage permission set, the same set
        // requestPermissionWithResult asks for.
        return PermissionChecker.hasPermissions(context, PermissionConstants.storagePermission);
    }

    /**
     * The start-up copy's name for hasCameraPermission: whether the storage permissions (the set
     * requestPermissionWithResult asks for) are granted, so files may be written.
     */
    public static boolean hasPermission(Context context) {
        return hasCameraPermission(context);
    }
}
