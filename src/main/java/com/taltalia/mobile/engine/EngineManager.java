/*
 * Owns the one native QEngine and creates and configures it lazily on the first getEngine call.
 * getEngine holds the manager's lock while initEngine constructs the engine and calls create with
 * EngineContext.contextConfig. initEngine then attaches a QMonitor that forwards engine logs to an
 * optional listener and sets a fixed list of properties taken from EngineSession and EngineAssets.
 * If construction or create fails, getEngine releases any half-built engine and returns null, so
 * the next call tries again. EngineSession must be initialized first, because the property step
 * reads its resource directory and file path modifier.
 */
package com.taltalia.mobile.engine;

import xiaoying.engine.QEngine;
import xiaoying.engine.base.IQFilePathModifier;
import xiaoying.engine.base.IQHWCodecQuery;
import xiaoying.engine.base.IQTemplateAdapter;
import xiaoying.engine.base.IQTextTransformer;
import xiaoying.engine.base.monitor.IQMonitorListener;
import xiaoying.engine.base.monitor.QMonitor;
import xiaoying.utils.LogUtils;
import xiaoying.utils.QPoint;

import com.taltalia.mobile.engine.assets.EngineAssets;
import com.taltalia.mobile.engine.adapter.HwCodecQueryImpl;
import com.taltalia.mobile.engine.adapter.TemplateAdapterImpl;
import com.taltalia.mobile.engine.api.EngineLogListener;

class EngineManager {
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static volatile EngineManager instance = null;
    /**
     * Written under getEngine's lock; setTextTransformer reads it without that lock.
     */
    private volatile QEngine engine = null;
    private IQHWCodecQuery hwCodecQuery = new HwCodecQueryImpl();
    private EngineLogListener listener;
    private IQTemplateAdapter templateAdapter = new TemplateAdapterImpl();

    private EngineManager() {
    }

    // Returns 0 on success, 1 if the engine could not be constructed, 3 if create() failed.
    private int initEngine() {
        if (this.engine != null) {
            return 0;
        }
        int createResult;
        try {
            // The field is assigned before create runs, so a failing create leaves an engine that
            // getEngine must release.
            this.engine = new QEngine();
            createResult = this.engine.create(EngineContext.contextConfig);
        } catch (Throwable e) {
            return 1;
        }
        if (createResult != 0) {
            return 3;
        }
        // Monitor setup is best effort: any throw here is logged, and the property setup below
        // still runs.
        try {
            QMonitor qMonitor = QMonitor.createInstance();
            int prop = qMonitor.setProp(1, 4);
            qMonitor.setProp(3, true);
            qMonitor.setProp(4, -4611686018426863617L);
            LogUtils.e("EngineLog", "iSetPropLog:" + prop);
            LogUtils.e("EngineLog", "setExternalRes:" + qMonitor.setProp(2, new IQMonitorListener() {
                @Override
                public void printLog(String message) {
                    LogUtils.e("EngineLog", message);
                    // The listener is read at each log call, so setListener takes effect even
                    // after the engine exists.
                    if (EngineManager.this.listener != null) {
                        EngineManager.this.listener.onLog(message);
                    }
                }

                @Override
                public void traceLog(String message) {
                    LogUtils.e("EngineLog", "traceLog:" + message);
                    if (EngineManager.this.listener != null) {
                        EngineManager.this.listener.onLog(message);
                    }
                }
            }));
        } catch (Throwable e) {
            LogUtils.e("RouterEngineMetaInfo", "Exception" + e);
        }
        this.engine.setProperty(7, Boolean.valueOf(false));
        this.engine.setProperty(6, 100);
        this.engine.setProperty(2, 2);
        this.engine.setProperty(3, 4);
        this.engine.setProperty(4, 2);
        this.engine.setProperty(5, 65537);
        // Throws QENoInitException if EngineSession.init has not run, and that exception
        // propagates out of getEngine uncaught.
        this.engine.setProperty(1, EngineSession.getInstance().getResourceDir());
        this.engine.setProperty(9, new QPoint(4096, 2160));
        this.engine.setProperty(19, 30000);
        this.engine.setProperty(25, this.templateAdapter);
        this.engine.setProperty(31, this.hwCodecQuery);
        IQFilePathModifier filePathModifier = EngineSession.getInstance().getFilePathModifier();
        if (filePathModifier != null) {
            // Optional: without a modifier, this property is left unset.
            this.engine.setProperty(28, filePathModifier);
        }
        this.engine.setProperty(20, 0);
        this.engine.setProperty(30, TemplateAdapterImpl.defaultRoot);
        this.engine.setProperty(35, EngineAssets.getFilesDirPath() + "engine/ini/vivavideo_default_corrupt_image.png");
        this.engine.setProperty(38, EngineAssets.getFilesDirPath() + "engine/ini/hw_codec_cap.xml");
        return 0;
    }

    static synchronized EngineManager getInstance() {
        if (instance == null) {
            instance = new EngineManager();
        }
        return instance;
    }

    private void releaseEngine() {
        try {
            if (this.engine != null) {
                // Errors from destory are swallowed. If it throws, the field is still cleared.
                this.engine.destory();
                this.engine = null;
            }
        } catch (Throwable e) {
            this.engine = null;
        }
    }

    synchronized QEngine getEngine() {
        // An existing engine is returned without running initEngine again. Callers never see a
        // nonzero initEngine code, only null.
        if (this.engine != null || initEngine() == 0) {
            return this.engine;
        }
        // Clears an engine assigned before a failed create, so the next getEngine starts from
        // scratch.
        releaseEngine();
        return null;
    }

    void setListener(EngineLogListener engineLogListener) {
        this.listener = engineLogListener;
    }

    void setTextTransformer(IQTextTransformer textTransformer) {
        QEngine qEngine = this.engine;
        if (qEngine != null) {
            // Has no effect if the engine has not been created yet, and the transformer is not
            // kept for later creation.
            qEngine.setProperty(34, textTransformer);
        }
    }
}
