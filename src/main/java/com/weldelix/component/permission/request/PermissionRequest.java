package com.weldelix.component.permission.request;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.weldelix.component.permission.PermissionCallback;
import com.weldelix.component.permission.RationaleHandler;
import com.weldelix.component.permission.host.PermissionHost;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Request to grant permissions. Use the builder methods to set a {@link PermissionCallback} and start the request.
 * <p>
 * The request is launched by the {@link #start()} method.
 * <p>
 * Use {@link #setRationaleHandler(RationaleHandler)} to show a custom rationale.
 */
public class PermissionRequest implements PermissionProxyActivity.Callback, RequestHandle {
    /**
     * The full requested set. onGranted reports this whole list, not only pendingPermissions.
     */
    private String[] permissions;

    /**
     * Only the permissions still denied at start; retry requests exactly these.
     */
    private String[] pendingPermissions;

    private RationaleHandler rationaleHandler;

    private PermissionCallback listener;

    private PermissionHost host;

    public PermissionRequest(PermissionHost host) {
        this.host = host;
    }


    /**
     * Helper method to call proxy class.
     */
    private void launchProxy(PermissionHost host, String[] permissions, int type) {
        // Registered before launch because the proxy reads the static callback in onCreate; a
        // later request replaces it.
        PermissionProxyActivity.setCallback(this);

        Intent intent = new Intent(host.getContext(), PermissionProxyActivity.class);
        intent.putExtra(PermissionProxyActivity.KEY_INPUT_PERMISSIONS, permissions);
        intent.putExtra(PermissionProxyActivity.KEY_MODE_TYPE, type);
        // Needed when the host context is not an Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        host.startActivity(intent);
    }

    /**
     * Sets permission/s to request.
     */
    public PermissionRequest setPermissions(String... permissions) {
        this.permissions = permissions;
        return this;
    }

    /**
     * Same as {@link #setPermissions(String...)}.
     */
    public PermissionRequest permissions(String... permissions) {
        return setPermissions(permissions);
    }

    /**
     * Same as {@link #setListener(PermissionCallback)}.
     */
    public PermissionRequest callback(PermissionCallback listener) {
        return setListener(listener);
    }

    /**
     * Same as {@link #start()}.
     */
    public void request() {
        start();
    }

    /**
     * Listener to detect if permission is granted, denied or never
     * ask again.
     */
    public PermissionRequest setListener(PermissionCallback listener) {
        this.listener = listener;
        return this;
    }

    /**
     * Handler used when a rationale should be displayed.
     */
    public PermissionRequest setRationaleHandler(RationaleHandler handler) {
        this.rationaleHandler = handler;
        return this;
    }

    /**
     * Starts the permission request.
     */
    public void start() {
        Context context = host.getContext();

        // Legacy targets report every permission as granted without prompting.
        if (PermissionUtils.isLegacyTarget(context)) {
            onGranted();
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // For example, if CAMERA is granted and RECORD_AUDIO is denied, pending is
            // [RECORD_AUDIO], and only that permission is asked.
            pendingPermissions = PermissionUtils.getDeniedPermissions(context, permissions);
            if (pendingPermissions.length > 0) {
                launchProxy(host, pendingPermissions, PermissionProxyActivity.MODE_VALIDATION);
            } else {
                onGranted();
            }
        } else {
            onGranted();
        }
    }

    /**
     * Add permission/s group/s to request.
     */
    public PermissionRequest addPermissionGroups(String[]... requestGroups) {
        // Replaces any earlier setPermissions. Group order is kept and duplicates stay; a null
        // group throws NullPointerException.
        List<String> perms = new ArrayList<String>();
        for (String[] value : requestGroups) {
            perms.addAll(Arrays.asList(value));
        }

        this.permissions = perms.toArray(new String[perms.size()]);

        return this;
    }


    @Override
    public void retry() {
        launchProxy(host, pendingPermissions, PermissionProxyActivity.MODE_REQUEST);
    }

    @Override
    public void onGranted() {
        // Nothing is reported when no permissions were set.
        if (permissions == null) return;

        if (listener != null) {
            listener.onGranted(Arrays.asList(permissions));
        }
    }

    @Override
    public void onRationaleNeeded() {
        // Without a handler, the request continues at once with no explanation.
        if (rationaleHandler != null) {
            rationaleHandler.showRationale(this);
        } else {
            retry();
        }
    }

    @Override
    public void clearListener() {
        PermissionProxyActivity.setCallback(null);
    }

    @Override
    public void onNeverAskAgain() {
        if (listener != null) {
            listener.onNeverAskAgain();
        }
    }

    @Override
    public void onDenied(List<String> denied) {
        if (permissions == null) return;

        if (listener != null) {
            listener.onDenied(denied);
        }
    }
}
