/*
 * Click listener that forwards every click, with its View, to onPermissionClick on the
 * SettingPermissionAct it was built with.
 */
package com.taltalia.myeditor.app.setting;

import android.view.View;

class PermissionClickListenerOne implements View.OnClickListener {
    private final SettingPermissionAct permissionActivity;

    public PermissionClickListenerOne(SettingPermissionAct permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(View view) {
        permissionActivity.onPermissionClick(view);
    }
}
