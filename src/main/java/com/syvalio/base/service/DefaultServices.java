/*
 * Default service implementations as nested classes that share only the two constants below. Theme
 * caches the night-mode bit read from the resources, AppInit and TrackEdit keep flags that callers
 * set, and SystemInfo parses the release string. Both storage-permission entry points end in one
 * method, because the VipCallback form wraps the StoragePermissionCallback form. Vip starts a page
 * by component name and always finishes with onResult(false).
 */
package com.syvalio.base.service;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.PermissionChecker;

import java.util.List;

/**
 * The base module's own implementations of the services in this package. They are registered
 * by {@link com.syvalio.base.basea.ServicesKt#initServices()} unless a module registered its own.
 */
public final class DefaultServices {

    /**
     * Premium page opened by {@link Vip#launchVip}; it belongs to the purchase module.
     */
    static final String VIP_ACTIVITY = "com.taltalia.myeditor.module.iap.business.home.VipHomeNewActivity";

    /**
     * The same array is used for the hasPermissions check and for the request, so both ask about
     * the same permissions.
     */
    static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * The private constructor keeps other classes from creating instances.
     */
    private DefaultServices() {
    }

    public static final class Theme implements ThemeService {
        private final Context context;
        /**
         * Null until preload first runs; volatile so a value written on one thread is seen on
         * another.
         */
        private volatile Boolean darkTheme;

        public Theme(Context context) {
            this.context = context;
        }

        @Override
        public boolean isDarkTheme() {
            // The field is read once into a local, so the null check and the return see the same
            // value; only the first call pays for preload.
            Boolean dark = darkTheme;
            if (dark == null) {
                preload();
                dark = darkTheme;
            }
            return dark;
        }

        @Override
        public void preload() {
            // Only UI_MODE_NIGHT_YES counts as dark, so NIGHT_NO and an undefined mode give false.
            // The cached value stays until preload runs again, so isDarkTheme alone does not pick
            // up a later configuration change.
            int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
            darkTheme = mode == Configuration.UI_MODE_NIGHT_YES;
        }
    }

    public static final class AppInit implements AppInitService {
        /**
         * Volatile so a flag set on one thread is seen on another; it is false until set.
         */
        private volatile boolean asyncInitFinished;

        @Override
        public boolean isAsyncInitFinished() {
            return asyncInitFinished;
        }

        @Override
        public void setAsyncInitFinished(boolean finished) {
            this.asyncInitFinished = finished;
        }
    }

    public static final class TrackEdit implements TrackEditService {
        private volatile boolean inEditMode;

        @Override
        public boolean isInEditMode() {
            return inEditMode;
        }

        @Override
        public void setInEditMode(boolean inEditMode) {
            this.inEditMode = inEditMode;
        }
    }

    public static final class SystemInfo implements SystemInfoService {
        @Override
        public int getSystemVersion() {
            // Takes the leading run of digits in the release: "8.1.0" gives 8 and "11" gives 11. A
            // null release, one not starting with a digit, or digits too long for an int fall
            // through to the API-level fallback, where API 30 gives 30 - 19 = 11 and any level
            // below Q gives 9.
            String release = Build.VERSION.RELEASE;
            if (release != null) {
                int end = 0;
                while (end < release.length() && Character.isDigit(release.charAt(end))) {
                    end++;
                }
                if (end > 0) {
                    try {
                        return Integer.parseInt(release.substring(0, end));
                    } catch (NumberFormatException ignored) {
                    }
                }
            }
            // Android 10 is API 29; later versions count on from there.
            return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q ? Build.VERSION.SDK_INT - 19 : 9;
        }
    }

    /**
     * Storage permission through {@link PermissionChecker} (the permission proxy activity).
     */
    public static final class Navigation implements NavigationService, PermissionService {
        /**
         * Maps denied to onResult(false) and granted to onResult(true) and drops the connectivity
         * flag; this path never calls onStart or onFailed.
         */
        @Override
        public void requestStoragePermission(Activity activity, final VipCallback callback) {
            requestStoragePermission(activity, new StoragePermissionCallback() {
                @Override
                public void onRequestDenied() {
                    if (callback != null) {
                        callback.onResult(false);
                    }
                }

                @Override
                public void onRequestGranted(boolean isInternetOK) {
                    if (callback != null) {
                        callback.onResult(true);
                    }
                }
            });
        }

        @Override
        public void requestStoragePermission(final Activity activity, final StoragePermissionCallback callback) {
            // A null activity is answered as denied without asking.
            if (activity == null) {
                if (callback != null) {
                    callback.onRequestDenied();
                }
                return;
            }
            // Permissions already held are granted at once with no request shown; connectivity is
            // sampled at that moment, as it is on a later grant.
            if (PermissionChecker.hasPermissions(activity, STORAGE_PERMISSIONS)) {
                if (callback != null) {
                    callback.onRequestGranted(isInternetOK(activity));
                }
                return;
            }
            PermissionChecker.with(activity).setPermissions(STORAGE_PERMISSIONS).setListener(new PermissionCallback() {
                // A permanent refusal and a plain denial both become onRequestDenied, so callers
                // can't tell them apart.
                @Override
                public void onNeverAskAgain() {
                    if (callback != null) {
                        callback.onRequestDenied();
                    }
                }

                @Override
                public void onGranted(List<String> granted) {
                    if (callback != null) {
                        callback.onRequestGranted(isInternetOK(activity));
                    }
                }

                @Override
                public void onDenied(List<String> denied) {
                    if (callback != null) {
                        callback.onRequestDenied();
                    }
                }
            }).start();
        }

        /**
         * False when there is no ConnectivityManager or no active network; otherwise the active
         * network's connected state.
         */
        static boolean isInternetOK(Context context) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm == null) {
                return false;
            }
            NetworkInfo info = cm.getActiveNetworkInfo();
            return info != null && info.isConnected();
        }
    }

    /**
     * Opens the premium page when the app has it; a failed launch calls onFailed. The page itself
     * reports the purchase, so onResult here is false (not bought yet).
     */
    public static final class Vip implements VipNavigation {
        @Override
        public void launchVip(Activity activity, VipCallback callback) {
            if (callback != null) {
                callback.onStart();
            }
            try {
                Intent intent = new Intent();
                // The component pairs this app's package name with VIP_ACTIVITY, so the page must
                // be inside this app. A null from resolveActivity sends a missing page to the
                // catch block, and so does a null activity, whose getPackageName call throws.
                intent.setComponent(new ComponentName(activity.getPackageName(), VIP_ACTIVITY));
                if (intent.resolveActivity(activity.getPackageManager()) == null) {
                    throw new IllegalStateException("no premium page");
                }
                activity.startActivity(intent);
            } catch (Exception e) {
                if (callback != null) {
                    callback.onFailed();
                }
            }
            if (callback != null) {
                callback.onResult(false);
            }
        }
    }
}
