/*
 * Click listener that forwards every click, with its View, to onBackClick on the
 * SettingPermissionAct it was built with.
 */
package com.taltalia.myeditor.app.setting;

import android.view.View;

class PermissionClickListenerThree implements View.OnClickListener {
    private final SettingPermissionAct permissionActivity;

    public PermissionClickListenerThree(SettingPermissionAct permissionActivity) {
        this.permissionActivity = permissionActivity;
    }

    @Override
    public void onClick(View view) {
        permissionActivity.onBackClick(view);
    }
}
