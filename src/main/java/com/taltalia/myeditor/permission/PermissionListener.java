/*
 * Receives the final grant or denial of a permission request from the helpers.
 */
package com.taltalia.myeditor.permission;

public interface PermissionListener {
    void onGranted();
    void onDenied();
}
