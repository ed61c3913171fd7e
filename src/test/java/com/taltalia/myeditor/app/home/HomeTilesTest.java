package com.taltalia.myeditor.app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.taltalia.myeditor.DialogPermission;
import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.PassThoughUrlGenerator;
import com.taltalia.myeditor.router.editor.gallery.GalleryIntentInfo;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Home screen: the tiles reach their screens; permission dialog and update prompt. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class HomeTilesTest {

    /**
     * The three permissions the start asks for, granted up front in the tile and update tests.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    /**
     * Returns the next activity started after the click, or null if none was; once the queue is
     * drained, each call sees only the intent of its own tap.
     */
    private static Intent tap(MainActivity home, int id) {
        // ButterKnife's click debouncing lets the next click through once the main looper ran
        shadowOf(Looper.getMainLooper()).idle();
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(home).getNextStartedActivity();
    }

    @Test
    public void tilesReachTheirScreens() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Empties the started-activity queue so that the first tap's intent is the one read.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // drop what the start itself opened
        }

        // new project (401), converter (442, music from a video: action 9), slideshow (408, photos: source 2) -> the gallery
        int[][] gallery = {{R.id.layout_new_project, 0, 0}, {R.id.layout_converter, 0, 9}, {R.id.layout_slideshow, 2, 0}};
        // Each row is view id, expected source mode and expected action: the converter tile, for
        // example, must give source mode 0 and action 9.
        for (int[] tile : gallery) {
            Intent picker = tap(home, tile[0]);
            assertEquals("com.taltalia.myeditor.editor.TmpGalleryActivity", picker.getComponent().getClassName());
            // The gallery settings travel inside the intent and are read back into a
            // GalleryIntentInfo for the two checks.
            GalleryIntentInfo info = PassThoughUrlGenerator.getInfoFromIntent(picker, GalleryIntentInfo.class);
            assertEquals(tile[1], info.getSourceMode());
            assertEquals(tile[2], info.getAction());
        }

        Intent camera = tap(home, R.id.layout_camera);
        assertEquals("com.taltalia.myeditor.camera.CameraActivity", camera.getComponent().getClassName());
        TODOParamModel todo = camera.getParcelableExtra("intent_key_todoparam_model");
        assertEquals(216, todo.mTODOCode);

        assertEquals("com.taltalia.myeditor.app.album.AlbumActivity",
                tap(home, R.id.layout_album).getComponent().getClassName());
        assertEquals("com.taltalia.myeditor.app.setting.SettingActivityV6",
                tap(home, R.id.iv_settings).getComponent().getClassName());
        assertEquals("com.taltalia.myeditor.module.iap.business.home.VipHomeNewActivity",
                tap(home, R.id.iv_premium).getComponent().getClassName());
        Intent rate = tap(home, R.id.tv_rate_action);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        // Rating opens a market link for the app's own package.
        assertEquals("market://details?id=" + home.getPackageName(), rate.getDataString());
    }

    @Test
    public void permissionDialogStaysUntilAllAreGranted() {
        // No permissions are granted here, so the latest dialog after setup is the permission
        // dialog.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPermission);
        assertTrue(dialog.isShowing());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The dialog is checked again on resume, after the grant.
        controller.pause().resume();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void updatePromptWhenTheRemoteVersionIsNewer() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        int installed = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(RuntimeEnvironment.getApplication().getPackageName(), 0).versionCode;
        // One above the installed versionCode, so the remote version is newer and setup shows the
        // update dialog.
        FirebaseRemoteConfig.getInstance().setDefaultsAsync(Collections.<String, Object>singletonMap(
                "videoplus_current_update", String.valueOf(installed + 1)));

        try {
            MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
            Dialog update = ShadowDialog.getLatestDialog();
            assertNotNull(update);
            assertTrue(update.isShowing());
            // The update button opens the same market page as the rate tile.
            update.findViewById(R.id.btn_update).performClick();
            Intent store = shadowOf(home).getNextStartedActivity();
            assertEquals("market://details?id=" + home.getPackageName(), store.getDataString());
        } finally {
            // the remote config object lives on in this JVM: no prompt for the tests that follow
            FirebaseRemoteConfig.getInstance().setDefaultsAsync(
                    Collections.<String, Object>singletonMap("videoplus_current_update", "0"));
        }
    }
}
