/*
 * Re-exposes the permission arrays inherited from PermissionGroups under shorter names, and adds a
 * read-phone-state array.
 */
package com.taltalia.myeditor.permission;

import android.Manifest;

import com.weldelix.component.permission.PermissionGroups;

public class PermissionConstants extends PermissionGroups {
    public static String[] phoneStatePermission = {
            Manifest.permission.READ_PHONE_STATE
    };

    /**
     * These fields point at the same arrays as the inherited ones, not copies, so changing an
     * element affects both.
     */
    public static String[] storagePermission = storagePermissions;
    public static String[] locationPermission = locationPermissions;
    public static String[] cameraPermission = cameraPermissions;
    public static String[] micPermission = microphonePermissions;
}
