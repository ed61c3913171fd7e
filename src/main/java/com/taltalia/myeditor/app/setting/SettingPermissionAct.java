package com.taltalia.myeditor.app.setting;

import android.Manifest;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.util.AppUtils;

/**
 * Settings page about the permissions the app uses (camera, storage, microphone): one button asks
 * for them, one opens the system's app settings (where they are withdrawn), and back closes it.
 */
public class SettingPermissionAct extends AppCompatActivity {
    private static final int REQUEST_PERMISSIONS = 4097;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.setting_permission_layout);
        findViewById(R.id.setting_permission_request).setOnClickListener(new PermissionClickListenerOne(this));
        findViewById(R.id.setting_permission_system).setOnClickListener(new PermissionClickListenerTwo(this));
        findViewById(R.id.img_back).setOnClickListener(new PermissionClickListenerThree(this));
    }

    final void onPermissionClick(View view) {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.RECORD_AUDIO}, REQUEST_PERMISSIONS);
    }

    final void onSettingClick(View view) {
        AppUtils.goAppSetting(this);
    }

    final void onBackClick(View view) {
        finish();
    }
}
