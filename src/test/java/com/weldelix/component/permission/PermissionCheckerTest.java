/*
 * Toggles the CAMERA grant on the Robolectric application's shadow and checks that
 * PermissionChecker.hasPermissions follows it: false after the deny, true after the grant.
 */
package com.weldelix.component.permission;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The permission job: checks follow what the system has granted. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionCheckerTest {

    @Test
    public void hasPermissionsFollowsGrants() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).denyPermissions(Manifest.permission.CAMERA);
        assertFalse(PermissionChecker.hasPermissions(app, Manifest.permission.CAMERA));
        // The same application object is checked twice, so the second result shows hasPermissions
        // reads the current grant and keeps no answer from the earlier denial.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        assertTrue(PermissionChecker.hasPermissions(app, Manifest.permission.CAMERA));
    }
}
