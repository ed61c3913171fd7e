/*
 * Click listener that forwards every click, with its View, to onSettingClick on the
 * SettingPermissionAct it was built with.
 */
package com.taltalia.myeditor.app.setting;

import android.view.View;

class PermissionClickListenerTwo implements View.OnClickListener {
    private final SettingPermissionAct permissionActivity;

    public PermissionClickListenerTwo(SettingPermissionAct permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(View view) {
        permissionActivity.onSettingClick(view);
    }
}
