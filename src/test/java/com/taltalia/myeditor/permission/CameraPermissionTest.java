/*
 * Runs the camera permission helper against Robolectric's permission state. Each test sets the
 * grant on the application shadow, builds an activity, and calls requestPermission with a listener
 * that records outcomes into calls.
 */
package com.taltalia.myeditor.permission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import com.taltalia.myeditor.HostApp;
import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Camera permission helper: with the permission granted the caller goes on at once; without it
 * the rationale dialog is shown first and the caller is not told anything yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class CameraPermissionTest {

    /**
     * Outcome log written by the listener, new for each test instance.
     */
    private final List<String> calls = new ArrayList<>();

    private final PermissionListener listener = new PermissionListener() {
        @Override
        public void onGranted() {
            calls.add("granted");
        }

        @Override
        public void onDenied() {
            calls.add("denied");
        }
    };

    @Test
    public void grantedCameraGoesOnAtOnce() {
        // Grants the helper's own cameraPermission value, so its check passes without any system
        // prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionConstants.cameraPermission);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // When the permission is granted, the listener is called before requestPermission returns,
        // so the checks need no looper idling.
        CameraPermissionHelper.requestPermission(activity, listener);
        assertEquals(1, calls.size());
        assertEquals("granted", calls.get(0));
    }

    @Test
    public void missingCameraShowsRationaleFirst() {
        // Only CAMERA is denied, and that is enough for the helper to show the rationale.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CameraPermissionHelper.requestPermission(activity, listener);
        // Robolectric's ShadowDialog hands back the most recently shown dialog, which here is the
        // rationale.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // Neither granted nor denied has been reported while the rationale dialog is showing.
        assertTrue(calls.isEmpty());
    }
}
