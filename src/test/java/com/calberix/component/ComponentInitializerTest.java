/*
 * Replays the app's start steps in one test, each step feeding the next. Develop mode is set up
 * with debug off, and its enabled flag goes into the server log config. The component initializer
 * then registers the base services, which the test reaches through ServicesKt. Both managers are
 * INSTANCE singletons, so their state stays for later tests in the same process.
 */
package com.calberix.component;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calberix.develop.DevelopConfig;
import com.calberix.develop.DevelopManager;
import com.calberix.serverlog.config.ServerLogConfig;
import com.calberix.serverlog.config.ServerLogManager;
import com.syvalio.base.basea.ServicesKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The start's foundation steps, in ApplicationBase.init order: develop mode, server log, modules. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ComponentInitializerTest {

    @Test
    public void startSequenceRegistersBaseServices() {
        Application app = RuntimeEnvironment.getApplication();
        DevelopManager.INSTANCE.init(new DevelopConfig.Builder().setContext(app).setDebug(false)
                .setMainTag("vivavideo_app_main").setOpenTag("vivavideo_develop_open")
                .setErrorTag("vivavideo_develop_error").build());
        DevelopManager.INSTANCE.install(app);
        // With setDebug(false), install leaves developer mode off.
        assertFalse(DevelopManager.INSTANCE.isEnabled());

        // The enabled flag is taken from develop mode, so the server log is on only when developer
        // mode is.
        ServerLogManager.INSTANCE.init(new ServerLogConfig.Builder()
                .setEnabled(DevelopManager.INSTANCE.isEnabled()).setProductName("videoplus").build());
        assertFalse(ServerLogManager.INSTANCE.isEnabled());

        // The first argument is false, and the config turns on the router, HTTP core, license and
        // watermark modules.
        ComponentInitializer.init(false, ComponentConfig.builder(app).enableRouter(true).enableHttpCore(true)
                .enableLicense(true).enableWaterMark(true).build());
        assertTrue(ComponentInitializer.isInitialized());
        assertTrue(ComponentInitializer.getConfig().isWaterMarkEnabled());

        // Each service used below must be registered by the init above; a service that is never
        // registered comes back as null, as the last check shows.
        ServicesKt.getThemeService().preload();
        assertFalse(ServicesKt.getEditService().isInEditMode());
        assertNotNull(ServicesKt.getNavigationService());
        // Developer switches (such as the "vip" bypass) are never registered.
        assertTrue(ServicesKt.getDevelopService() == null);
    }
}
