/*
 * Drives SnapchatShareActivity under Robolectric, with a fixed link passed in its start intent.
 * Each test opens the activity through open(), clicks the share view and checks that the link is
 * on the clipboard. The first test registers a Snapchat package with a MAIN/LAUNCHER activity in
 * the shadow package manager, so the click must start that launcher. The second registers nothing,
 * expects no start, and then checks that the done view closes the activity.
 */
package com.taltalia.myeditor.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Snapchat share: the video link goes to the clipboard and Snapchat's launcher opens when installed. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class SnapchatShareTest {

    /**
     * Sent as the video_view_url extra and compared with the clipboard text, so both tests expect
     * exactly this string back.
     */
    private static final String LINK = "https://video.example/v/123";

    private SnapchatShareActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SnapchatShareActivity.class)
                .putExtra("video_view_url", LINK);
        // setup() takes the activity through create, start and resume, so its views exist before
        // findViewById is called.
        return Robolectric.buildActivity(SnapchatShareActivity.class, intent).setup().get();
    }

    @Test
    public void shareCopiesTheLinkAndOpensSnapchat() {
        Context app = RuntimeEnvironment.getApplication();
        // The package, its activity and that activity's MAIN/LAUNCHER filter are all registered,
        // so a launcher lookup for the package resolves to this component.
        PackageInfo snapchat = new PackageInfo();
        snapchat.packageName = "com.snapchat.android";
        shadowOf(app.getPackageManager()).installPackage(snapchat);
        ComponentName launcher = new ComponentName("com.snapchat.android", "com.snapchat.android.LandingPageActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(launcher);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(launcher, filter);

        SnapchatShareActivity share = open();
        share.findViewById(R.id.snapchat_share_click).performClick();

        ClipboardManager clipboard = (ClipboardManager) app.getSystemService(Context.CLIPBOARD_SERVICE);
        // The first clipboard item must hold the link text itself.
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // getNextStartedActivity returns the intent the click started. Its component and LAUNCHER
        // category show that the registered launcher was the one chosen.
        Intent started = shadowOf(share).getNextStartedActivity();
        assertEquals(launcher, started.getComponent());
        assertTrue(started.hasCategory(Intent.CATEGORY_LAUNCHER));
    }

    @Test
    public void withoutSnapchatOnlyTheLinkIsCopiedAndDoneCloses() {
        SnapchatShareActivity share = open();
        share.findViewById(R.id.snapchat_share_click).performClick();
        // With no package registered, null means the click started nothing, yet the link is still
        // copied.
        assertNull(shadowOf(share).getNextStartedActivity());
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(LINK, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        share.findViewById(R.id.snapchat_done).performClick();
        // isFinishing turns true once the activity has been told to finish, which here follows the
        // done click.
        assertTrue(share.isFinishing());
    }
}
