package com.dordeno.mobile.component.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.jaldeno.support.init.ApplicationHolder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The device report prepares the AI model store first: before it, model versions are neither
 * kept nor read; after it they persist in the store's preferences, and the model folder is the
 * app's ".QEngine/.aiModel/". The native AI SDK is absent here, which the report survives.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceInfoReporterTest {

    @Test
    public void reportPreparesTheModelStoreOnce() {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationHolder.instance.setApp(app);
        AIModelVersionStore store = AIModelVersionStore.getInstance();

        store.putInt("face_model", 3);
        assertEquals(-1, store.getInt("face_model", -1));
        assertFalse(PagerIndicator.isPrepared());

        DeviceInfoReporter.init();
        DeviceInfoReporter.init();

        assertTrue(PagerIndicator.isPrepared());
        store.putInt("face_model", 3);
        assertEquals(3, store.getInt("face_model", -1));
        assertEquals(3, app.getSharedPreferences("ve_ai_model_version_sp", Context.MODE_PRIVATE).getInt("face_model", 0));
        assertEquals(-1, store.getInt(null, -1));
        String dir = AIModelPath.getModelDir(app);
        assertTrue(dir, dir.endsWith("/.QEngine/.aiModel/"));
        assertTrue(dir.startsWith(app.getExternalFilesDir(null).getAbsolutePath()));
    }
}
