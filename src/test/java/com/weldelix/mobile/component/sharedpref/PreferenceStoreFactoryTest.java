package com.weldelix.mobile.component.sharedpref;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The app's preference stores: a value still in the legacy file moves to the new file on first
 * read; a secure value is never written without the cipher's key, so it reads back as the default
 * and nothing is left in the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PreferenceStoreFactoryTest {

    @Test
    public void legacyValueMovesToTheNewFileOnRead() {
        Context context = RuntimeEnvironment.getApplication();
        context.getSharedPreferences("old_prefs", Context.MODE_PRIVATE).edit().putInt("launch_count", 7).commit();

        PreferenceStore store = PreferenceStoreFactory.createFallback(context, "new_prefs", "old_prefs");

        assertEquals(7, store.getInt("launch_count", 0));
        assertFalse(context.getSharedPreferences("old_prefs", Context.MODE_PRIVATE).contains("launch_count"));
        assertEquals(7, context.getSharedPreferences("new_prefs", Context.MODE_PRIVATE).getInt("launch_count", 0));
    }

    @Test
    public void secureValueIsNotStoredWithoutTheKey() {
        Context context = RuntimeEnvironment.getApplication();
        PreferenceStore store = PreferenceStoreFactory.createEncrypted(context, "secure_prefs");

        store.putSecureString("token", "abc123");
        store.setString("plain", "visible");

        assertEquals("none", store.getSecureString("token", "none"));
        SharedPreferences file = context.getSharedPreferences("secure_prefs", Context.MODE_PRIVATE);
        assertFalse(file.contains("token"));
        assertTrue(file.contains("plain"));
        assertEquals("visible", store.getString("plain", null));
    }
}
