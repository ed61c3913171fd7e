/*
 * Drives a cold start end to end. It resolves the launcher intent, builds the splash from that
 * intent, lets the splash's delayed work run, and taps start. It then builds the home screen from
 * the intent the splash fired. Each step's output feeds the next step, so an early failure stops
 * every later check.
 */
package com.taltalia.myeditor.app.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.MyApp;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.util.AppPref;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start: launcher intent -> splash -> tap start -> home with its tiles. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class SplashStartTest {

    @Test
    public void launcherSplashThenStartOpensHomeTiles() {
        // The config names HostApp. This checks that the running application is also a MyApp.
        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApp);
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());

        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        // Advances the main looper clock by six seconds. Tasks the splash posted with delays up to
        // that span run before the start view's visibility is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        View start = splash.findViewById(R.id.v_view_start);
        assertEquals(View.VISIBLE, start.getVisibility());
        start.performClick();
        // Runs the work the click posted, so the policy flag and the started intent are read after
        // it.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(AppPref.get(splash).isAcceptPolicy());
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        // Only the presence of each tile is checked, not its visibility or its click behaviour.
        for (int id : new int[] {R.id.layout_new_project, R.id.layout_camera, R.id.layout_converter,
                R.id.layout_slideshow, R.id.layout_album, R.id.iv_settings}) {
            assertNotNull(home.findViewById(id));
        }
    }
}
