/*
 * Holds process-wide engine setup: the application context, the EngineConfig and a ResourceManager
 * for the work directory. init runs once under the instance lock. It wires up the context holder,
 * log level, native asset access and resource manager, then marks the session initialized before
 * it touches the engine. Every getter except getResourceManager calls checkInit and throws
 * QENoInitException until init has completed.
 */
package com.taltalia.mobile.engine;

import android.content.Context;
import android.content.res.AssetManager;

import com.dordeno.mobile.component.facelandmark.FaceLandmarkManager;
import com.taltalia.mobile.engine.api.ThemeStore;
import com.taltalia.mobile.engine.context.AppContextHolder;
import com.taltalia.mobile.engine.error.QENoInitException;
import com.taltalia.mobile.engine.resource.ResourceManager;

import xiaoying.engine.base.IQFilePathModifier;
import xiaoying.engine.base.QStyle;
import xiaoying.utils.QStreamAssets;

class EngineSession {
    private static volatile EngineSession instance = null;
    private boolean assetsInitialized = false;
    private EngineConfig config;
    private boolean initialized = false;
    private Context mContext;
    private ResourceManager resourceManager;

    private EngineSession() {
    }

    private void initAssets(AssetManager assetManager) {
        synchronized (this) {
            // Native asset setup succeeds at most once; a throw leaves the flag false, so a later
            // call would try again.
            if (!this.assetsInitialized) {
                QStreamAssets.mAssetManager = assetManager;
                try {
                    QStreamAssets.native_Init("assets_android://", QStreamAssets.mAssetManager);
                    this.assetsInitialized = true;
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static synchronized EngineSession getInstance() {
        if (instance == null) {
            instance = new EngineSession();
        }
        return instance;
    }

    Context getContext() {
        checkInit();
        return this.mContext;
    }

    ThemeStore getEngineConfig() {
        checkInit();
        return this.config.configType;
    }

    IQFilePathModifier getFilePathModifier() {
        checkInit();
        return this.config.filePathModifier;
    }

    ResourceManager getResourceManager() {
        // Skips checkInit, so before init this returns null rather than throwing.
        return this.resourceManager;
    }

    String getResourceDir() {
        checkInit();
        return this.resourceManager.getDir();
    }

    boolean isHwCodecEnabled() {
        checkInit();
        return this.config.enableHwCodec;
    }

    boolean isLogEnabled() {
        checkInit();
        return this.config.enableLog;
    }

    String getCacheDir() {
        checkInit();
        return this.config.cacheDir;
    }

    void init(Context context, EngineConfig engineConfig) {
        synchronized (this) {
            // Repeat calls are ignored, including calls with a different config, so the first
            // config stays.
            if (!this.initialized) {
                this.mContext = context.getApplicationContext();
                AppContextHolder.getInstance().init(this.mContext);
                EngineLogger.setLogLevel(65535);
                this.config = engineConfig;
                initAssets(this.mContext.getAssets());
                // ResourceManager receives the caller's context, while mContext holds the
                // application context.
                this.resourceManager = new ResourceManager(context, this.config.workDir);
                // Set before the engine lookup below: if that lookup creates the engine,
                // EngineManager.initEngine calls getResourceDir and getFilePathModifier, which
                // would throw while this flag is still false.
                this.initialized = true;
                QStyle.QTemplateIDUtils.setEngine(EngineContext.getEngine());
                FaceLandmarkManager.init(context);
            }
        }
    }

    void checkInit() {
        if (!this.initialized) {
            throw new QENoInitException();
        }
    }
}
