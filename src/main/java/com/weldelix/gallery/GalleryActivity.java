/*
 * An activity that hosts the gallery's MainFragment and handles storage permission for it. In
 * onCreate it installs a MediaLoader in the shared GalleryManager. That loader's bindActivity
 * requests write-storage permission and keeps the given ActivityCallback, which
 * onRequestPermissionsResult later notifies. Activity results are forwarded to the hosted
 * fragment, and the listener is reset when the activity is destroyed.
 */
package com.weldelix.gallery;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import com.taltalia.mobile.component.utils.ThemeUtils;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.weldelix.gallery.callback.ActivityCallback;
import com.weldelix.gallery.callback.MediaLoader;

import java.util.ArrayList;
import java.util.List;

public class GalleryActivity extends AppCompatActivity {

    Fragment fragment;
    ActivityCallback permissionHandler;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        LogUtilsV2.d("Alex FbInsLogin onActivityResult: requestCode = " + requestCode + " , resultCode = " + resultCode);

        // fragment is set in onCreate; a result that arrives before that is dropped.
        if(fragment == null)
            return;

        fragment.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The theme is set before setContentView so that it applies to the views that are
        // inflated.
        if(ThemeUtils.isNoSplashTheme(this.getApplicationContext())) {
            this.setTheme(R.style.Theme_NoSplash);
        }

        setContentView(R.layout.gallery_main_activity);

        // The anonymous loader keeps a reference to this activity; onDestroy replaces it so the
        // singleton does not hold a destroyed activity.
        GalleryManager.getInstance().setListener(new MediaLoader(){
            @Override
            public void bindActivity(Activity activity, ActivityCallback permissionHandler) {
                GalleryActivity.this.permissionHandler = permissionHandler;
                // Below API 23, permissions are granted at install time, so the handler is given
                // the same onDetach call that a full grant produces below.
                if(Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
                    permissionHandler.onDetach();
                    return;
                }
                GalleryActivity.this.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
        });

        // After recreation, the FragmentManager has already restored MainFragment, so a new one is
        // created and added only on first launch.
        fragment = getSupportFragmentManager().findFragmentById(R.id.container);
        if (fragment == null) {
            fragment = MainFragment.newInstance();

            getSupportFragmentManager()
                .beginTransaction()
                .add(R.id.container, fragment)
                .commitAllowingStateLoss();
        }

    }

    @Override
    protected void onDestroy() {
        GalleryManager.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // onDetach means every requested permission was granted; any denial calls onAttach. An
        // empty result, as when the request is interrupted, also takes the onDetach path.
        List<String> permissionDeniedList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                permissionDeniedList.add(permissions[i]);
            }
        }
        if(permissionDeniedList.isEmpty()){
            permissionHandler.onDetach();
        } else {
            permissionHandler.onAttach();
        }
    }
}
