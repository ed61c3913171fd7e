/*
 * Follows a language change from Settings through the locale picker and back. setUp marks async
 * init as finished and clears the LocalBroadcastManager singleton by reflection, so each test gets
 * a new instance. The first test opens the picker from Settings, picks row 2 and saves. It expects
 * RESULT_OK, the saved locale es, a restart broadcast once Settings gets the result, and Settings
 * finishing. The second test writes the saved locale itself and hands Settings the OK result. It
 * expects the main activity to be recreated with Spanish as its first locale.
 */
package com.taltalia.myeditor.app.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.recyclerview.widget.RecyclerView;

import com.taltalia.myeditor.HostApp;
import com.taltalia.myeditor.MainActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.common.prefs.UtilsPrefs;
import com.taltalia.myeditor.router.setting.LocaleModel;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;

/** Settings -> Language: the picker opens for result 1000, a new language is saved, settings asks for a restart and closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = HostApp.class)
public class LanguageSettingTest {

    @Before
    public void setUp() throws Exception {
        ApplicationBase.asyncInitFinished = true;
        // LocalBroadcastManager is a process-wide singleton: receivers of earlier tests' screens (in this JVM) would get the restart too
        java.lang.reflect.Field single = LocalBroadcastManager.class.getDeclaredField("mInstance");
        single.setAccessible(true);
        single.set(null, null);
    }

    @Test
    public void pickAnotherLanguage() throws Exception {
        SettingActivityV6 settings = Robolectric.buildActivity(SettingActivityV6.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        settings.findViewById(R.id.setting_ll_choose_locale).performClick();
        // The click must start the picker for a result, with request code 1000.
        ShadowActivity.IntentForResult open = shadowOf(settings).getNextStartedActivityForResult();
        assertEquals(SettingLocaleConfigActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals(1000, open.requestCode);

        SettingLocaleConfigActivity picker = Robolectric.buildActivity(SettingLocaleConfigActivity.class, open.intent)
                .setup().get();
        RecyclerView list = picker.findViewById(R.id.choose_language_list);
        // row 0 is "system", then the languages of arr_setting_local_locale_item_names (English, Español, ...)
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        // Position 2 is Español in that order, which the es check below confirms.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        picker.findViewById(R.id.txtview_save_btn).performClick();
        // The picker may finish only after posted work has run, so the loop idles the main looper
        // until it is finishing or 20 seconds pass.
        for (long end = System.currentTimeMillis() + 20000; !picker.isFinishing() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(picker.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        LocaleModel saved = SettingLocaleConfigActivity.getSavedLocale(picker.getApplicationContext());
        assertEquals("es", saved.value);

        // A one-element array lets the anonymous receiver set a flag that the test reads
        // afterwards.
        final boolean[] restart = new boolean[1];
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                restart[0] = true;
            }
        }, new IntentFilter("com.taltalia.myeditor.restart"));
        // Hands Settings the picker's OK result as if the picker had returned; the idle that
        // follows delivers the local broadcast.
        shadowOf(settings).receiveResult(open.intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(restart[0]);
        assertTrue(settings.isFinishing());
    }

    /** The home below Settings comes back from the restart in the language just saved. */
    @Test
    public void theRestartBringsTheHomeBackInTheSavedLanguage() throws Exception {
        // Kept as a controller so home.get() can be read again after the restart and compared with
        // the first instance.
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity before = home.get();
        SettingActivityV6 settings = Robolectric.buildActivity(SettingActivityV6.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The home starts in English before anything is saved.
        assertEquals("en", before.getResources().getConfiguration().getLocales().get(0).getLanguage());
        // What the picker saves for "Español" (pickAnotherLanguage), then its OK to Settings.
        UtilsPrefs.with(settings, "viva_setting", true).writeSync("pref_local_choose_language_key",
                new LocaleModel("Español", "es").toString());
        // The click gives Settings a pending request 1000 for the result to answer.
        settings.findViewById(R.id.setting_ll_choose_locale).performClick();
        // The picker is not built here; only its saved preference and its OK result are
        // reproduced.
        shadowOf(settings).receiveResult(shadowOf(settings).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        // A different instance shows the home was recreated rather than updated in place.
        assertNotSame(before, home.get());
        assertEquals("es", home.get().getResources().getConfiguration().getLocales().get(0).getLanguage());
    }
}
