/*
 * Routes to the extract result screen with a file path and checks the started intent's target
 * class and path extra. It then builds that screen from the same intent, checks the file name it
 * displays, and checks that the title bar's left button finishes it. setUp sets the async-init
 * flag, initializes MMKV, primes the routes before ARouter.init, and creates a plain caller whose
 * started intents Robolectric records.
 */
package com.taltalia.myeditor.explorer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.route.AppRouteTable;
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil;
import com.taltalia.myeditor.explorer.extract.ExtractMusicCompleteActivity;
import com.taltalia.myeditor.router.explorer.ExplorerRouter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * Music extracted from a video: ExplorerRouter.launchVideoExtractActivity opens the result screen
 * for the extracted file, which names the file and closes with the back button.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ExtractMusicTest {

    /**
     * The activity whose next started intent the test reads back.
     */
    private Activity caller;

    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        // A static flag, so once set here it stays set for any later test in the same process.
        ApplicationBase.asyncInitFinished = true;
        XYMMKVUtil.init(app);
        AppRouteTable.prime(app);
        ARouter.init(app);
        caller = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void extractRouteOpensTheResultForTheFile() {
        // The third argument, 7, is handed to the router as is; the test checks only the target
        // class and the path.
        ExplorerRouter.launchVideoExtractActivity(caller, "/sdcard/Music/extracted_song.m4a", 7);

        Intent started = shadowOf(caller).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(ExtractMusicCompleteActivity.class.getName(), started.getComponent().getClassName());
        // The path travels under the extra key "intent_key_music_direct_extract_file_path"
        // unchanged.
        assertEquals("/sdcard/Music/extracted_song.m4a",
                started.getStringExtra("intent_key_music_direct_extract_file_path"));

        ExtractMusicCompleteActivity screen = Robolectric.buildActivity(ExtractMusicCompleteActivity.class, started)
                .setup().get();
        TextView name = screen.findViewById(R.id.file_name_text);
        // Only the last path segment is shown: "/sdcard/Music/extracted_song.m4a" becomes
        // "extracted_song.m4a".
        assertEquals("extracted_song.m4a", name.getText().toString());

        screen.findViewById(R.id.title_bar_left_btn).performClick();
        // The left title-bar button ends the screen, so isFinishing is already true right after
        // the click.
        assertTrue(screen.isFinishing());
    }
}
