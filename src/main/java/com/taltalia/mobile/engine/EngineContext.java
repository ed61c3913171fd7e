package com.taltalia.mobile.engine;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.utils.AppContext;
import com.taltalia.mobile.engine.adapter.TemplateAdapterImpl;
import com.taltalia.mobile.engine.api.ThemeStore;

import java.io.File;
import java.util.Locale;

import xiaoying.engine.QEngine;

/**
 * Entry to the engine for the rest of the app: the engine instance, the context and theme store
 * of the session, and the project's change flags. init starts the session; without it the first
 * use starts one with default settings on the application (work dir "engine", templates in
 * "templates" of the files folder).
 */
public class EngineContext {
    private static final EngineContext INSTANCE = new EngineContext();

    /** What the engine is created with: the application context. */
    public static volatile Object contextConfig;

    private static volatile boolean projectModified;
    private static volatile boolean storyboardChanged;
    private static volatile boolean dataChanged;
    private static volatile boolean bgmChanged;
    private static volatile boolean forceRefresh;
    private static volatile boolean speedChanged;
    private static volatile boolean hwCodecCapUpdated;
    private static volatile Object themeStringBinder;

    public static EngineContext getInstance() {
        return INSTANCE;
    }

    public static synchronized void init(Context context, EngineConfig config) {
        contextConfig = context.getApplicationContext();
        if (config != null && !TextUtils.isEmpty(config.templateRoot)) {
            TemplateAdapterImpl.defaultRoot = config.templateRoot;
        }
        EngineSession.getInstance().init(context, config);
    }

    private static void ensureSession() {
        try {
            EngineSession.getInstance().checkInit();
        } catch (RuntimeException e) {
            Context app = AppContext.getApplication();
            if (app == null) {
                throw e;
            }
            File files = app.getFilesDir();
            EngineConfig config = new EngineConfig.Builder(new File(files, "engine").getAbsolutePath())
                    .setCacheDir(app.getCacheDir().getAbsolutePath())
                    .setTemplateRoot(new File(files, "templates").getAbsolutePath())
                    .setConfigType(new ThemeStore())
                    .build();
            init(app, config);
        }
    }

    public static QEngine getEngine() {
        ensureSession();
        return EngineManager.getInstance().getEngine();
    }

    public static QEngine getQEngine() {
        return getEngine();
    }

    public static Context getContext() {
        ensureSession();
        return EngineSession.getInstance().getContext();
    }

    public static ThemeStore getEngineConfig() {
        ensureSession();
        return EngineSession.getInstance().getEngineConfig();
    }

    public static ThemeStore getThemeStore() {
        return getEngineConfig();
    }

    /** Folder of the project files: "projects" in the engine's work dir. */
    public String getProjectDir() {
        ensureSession();
        File dir = new File(EngineSession.getInstance().getResourceDir(), "projects");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }

    /** Binder of theme strings set while a theme is applied; the storyboard property 16405. */
    public static void setThemeStringBinder(Object binder) {
        themeStringBinder = binder;
    }

    public static Object getStoryboardProperty() {
        return themeStringBinder;
    }

    /** Whether the device's region is outside mainland China. */
    public static boolean isOverseas() {
        String country = Locale.getDefault().getCountry();
        return !"CN".equalsIgnoreCase(country);
    }

    public static boolean isProjectModified() {
        return projectModified;
    }

    public static void setProjectModified(boolean modified) {
        projectModified = modified;
    }

    public static void setModified(boolean modified) {
        projectModified = modified;
    }

    public static void setStoryboardChanged(boolean changed) {
        storyboardChanged = changed;
        if (changed) {
            projectModified = true;
        }
    }

    public static void setDataChanged(boolean changed) {
        dataChanged = changed;
        if (changed) {
            projectModified = true;
        }
    }

    public static void setBgmChanged(boolean changed) {
        bgmChanged = changed;
        if (changed) {
            projectModified = true;
        }
    }

    public static void setForceRefresh(boolean force) {
        forceRefresh = force;
    }

    public static boolean isForceRefresh() {
        return forceRefresh;
    }

    public static void markSpeedChanged(boolean changed) {
        speedChanged = changed;
        if (changed) {
            projectModified = true;
        }
    }

    public static void setHwCodecCapUpdated(boolean updated) {
        hwCodecCapUpdated = updated;
    }

    public static boolean isHwCodecCapUpdated() {
        return hwCodecCapUpdated;
    }
}
