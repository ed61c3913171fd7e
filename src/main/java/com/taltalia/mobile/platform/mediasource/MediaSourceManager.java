/*
 * Coordinates install-source attribution as a process-wide singleton. initAsync runs initInternal
 * on a background thread, which creates the store and either parks in Sleep after an earlier
 * upload or starts the source modules and reaches Working. reportSource triggers each module's
 * report and posts one combined payload; a reply carrying a deep link becomes an
 * AttributionResult. Results reach the listener only when notifications were enabled at init.
 */
package com.taltalia.mobile.platform.mediasource;

import android.content.Context;
import android.util.Log;

import com.taltalia.mobile.platform.mediasource.api.MediaSourceApi;
import com.taltalia.mobile.platform.mediasource.attribution.AttributionManager;
import com.taltalia.mobile.platform.mediasource.attribution.GpReferrerSource;
import com.taltalia.mobile.platform.mediasource.attribution.HuaWeiMediaSource;
import com.taltalia.mobile.platform.mediasource.attribution.MediaSourceAppsFlyer;
import com.taltalia.mobile.platform.mediasource.attribution.MediaSourceFB;
import com.taltalia.mobile.platform.mediasource.attribution.MediaSourceServer;
import com.taltalia.mobile.platform.mediasource.attribution.SourceBootstrap;
import com.taltalia.mobile.platform.mediasource.attribution.TiktokSource;
import com.taltalia.mobile.platform.mediasource.attribution.UacSource;
import com.taltalia.mobile.platform.mediasource.base.BaseMediaSource;
import com.taltalia.mobile.platform.mediasource.device.OaidHelper;
import com.taltalia.mobile.platform.mediasource.launch.LaunchTracker;
import com.taltalia.mobile.platform.mediasource.link.ShareLinkTarget;
import com.taltalia.mobile.platform.mediasource.model.Attribution;
import com.taltalia.mobile.platform.mediasource.model.AttributionResult;
import com.taltalia.mobile.platform.mediasource.model.From;
import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter;
import com.taltalia.mobile.platform.report.api.model.ReportSourceResponse;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

import com.google.gson.Gson;

public class MediaSourceManager {

    private static volatile MediaSourceManager instance = null;
    /**
     * Checked only by startModules; when false the state stays inited and no module starts.
     */
    public static boolean enabled = true;
    /**
     * Shared lifecycle state: unInit until the first initInternal, then initing, then Sleep or
     * inited, and Working once startModules runs.
     */
    public static MediaSourceState state = MediaSourceState.unInit;
    /**
     * Guards reportSource: the first caller sets it, and nothing in this class clears it, so later
     * calls return at once.
     */
    public static AtomicBoolean reportInFlight = new AtomicBoolean(false);
    private static final long startTime = System.currentTimeMillis();

    private MediaSourceServer tracker;
    public MediaSourceStore store;
    private boolean notifyEnabled = false;
    public MediaSourceListener listener;
    private JSONObject jsonObject = null;
    /**
     * In-memory attribution; starts ORGANIC and is reloaded only by getAttribution, while
     * dispatchAttribution and setAttribution write it.
     */
    Attribution attribution = Attribution.ORGANIC;

    /**
     * Double-checked locking on the volatile instance, so concurrent first calls share one
     * manager.
     */
    public static MediaSourceManager getInstance() {
        if (instance == null) {
            synchronized (MediaSourceManager.class) {
                if (instance == null) {
                    instance = new MediaSourceManager();
                }
            }
        }
        return instance;
    }

    /**
     * Runs once: any state other than unInit returns. The store must exist before the modules
     * start, since startModules hands it to every module.
     */
    private void initInternal(Context context, boolean notifyEnabled, MediaSourceListener listener) {
        if (state != MediaSourceState.unInit) {
            return;
        }
        state = MediaSourceState.initing;
        this.notifyEnabled = notifyEnabled;
        store = new MediaSourceStore(context);
        SourceEventReporter.setEventSender(listener);
        this.listener = listener;
        SourceBootstrap.prepare();
        SourceEventReporter.reportInstallLaunch(new LaunchTracker(context).getInfo());
        boolean uploaded = store.hasUploaded();
        // Seeds the reported flag from the upload flag only when the key was never written; an
        // install that already uploaded gets true, while a stored false is kept.
        if(!store.hasTiktokReportedFlag()){
            store.setTiktokReported(uploaded);
        }
        // An uploaded install goes to Sleep, so the startModules call below returns without
        // starting anything.
        state = uploaded ? MediaSourceState.Sleep : MediaSourceState.inited;
        startModules(context);
    }

    public static long getStartTime() {
        return startTime;
    }

    void initAsync(Context context, boolean notifyEnabled, MediaSourceListener listener) {
        synchronized (this) {
            Thread thread = new Thread(new Runnable() {
                @Override
                public void run() {
                    initInternal(context, notifyEnabled, listener);
                }
            }, "MediaSourceInit");
            thread.start();
        }
    }

    void reportSource() {
        if (reportInFlight.getAndSet(true)) {
            return;
        }
        // Sleep installs and managers not yet initialized skip the report.
        if (state != MediaSourceState.inited && state != MediaSourceState.Working) {
            return;
        }

        Log.d("XYMediaSource", "report");
        MediaSourceFB.INSTANCE.reportIfResult();
        TiktokSource.INSTANCE.triggerSourceReport();
        GpReferrerSource.INSTANCE.reportSource();
        if (tracker != null) {
            tracker.reportCurrentSource();
        }

        Observable.create(new ObservableOnSubscribe<JSONObject>() {
            @Override
            public void subscribe(ObservableEmitter<JSONObject> emitter) throws Exception {

                // Built on the io scheduler and kept in the field so onNext and onError can
                // include it.
                jsonObject = MediaSourceApi.buildPayload(null, null);
                emitter.onNext(jsonObject);

            }
        }).subscribeOn(io.reactivex.schedulers.Schedulers.io()).flatMap(new Function<JSONObject, ObservableSource<ReportSourceResponse>>() {
            @Override
            public ObservableSource<ReportSourceResponse> apply(JSONObject jsonObject) throws Exception {
                return MediaSourceApi.postSourceReport(jsonObject);
            }
        }).subscribe(new Observer<ReportSourceResponse>() {
            @Override
            public void onSubscribe(io.reactivex.disposables.Disposable d) {

            }

            @Override
            public void onNext(ReportSourceResponse reportSourceResponse) {
                Log.d("XYMediaSource", "onSuccess reportSourceResponse = " + new Gson().toJson(reportSourceResponse));
                try {
                    // Marks the upload so the next process start goes to Sleep; a storage failure
                    // is ignored so the response is still handled.
                    store.markUploaded();
                } catch (Throwable e) {

                }
                SourceEventReporter.reportDeeplinkInfo(reportSourceResponse.success, "Main", jsonObject.toString(), null);

                // Only a reply carrying a deep link produces an attribution, recorded as Share
                // from the source report with the sent payload as origin.
                if (reportSourceResponse != null && reportSourceResponse.data != null && reportSourceResponse.data.deepLinkResponse != null) {
                    AttributionResult attributionResult = new AttributionResult();
                    attributionResult.setAttribution(Attribution.Share);
                    attributionResult.setFrom(From.SourceReport);
                    attributionResult.setOrigin(jsonObject.toString());
                    attributionResult.setDeepLinkConfigVO(reportSourceResponse.data.deepLinkResponse);
                    MediaSourceManager.getInstance().dispatchAttribution(attributionResult);
                }
            }

            @Override
            public void onError(Throwable throwable) {
                Log.e("XYMediaSource", "onError", throwable);
                SourceEventReporter.reportDeeplinkInfo(false, "Main", jsonObject.toString(), throwable);
            }

            @Override
            public void onComplete() {
                Log.d("XYMediaSource", "onComplete");
            }
        });
    }

    public boolean isWorking() {
        return state == MediaSourceState.Working;
    }

    public boolean isNotifyEnabled() {
        return notifyEnabled;
    }

    /**
     * Drops the link when no listener is set or notifications were disabled at init.
     */
    public void dispatchLink(ShareLinkTarget link) {
        if (listener == null) {
            return;
        }
        if (!notifyEnabled) {
            return;
        }
        listener.onLink(link);
    }

    /**
     * The first result while attribution is ORGANIC adopts and persists its type; afterwards a
     * result of another type is only reported as a mismatch. E.g. ORGANIC then Share sets Share
     * and continues. While AttributionManager is active nothing is reported or forwarded.
     */
    public void dispatchAttribution(AttributionResult result) {
        if (attribution == Attribution.ORGANIC) {
            setAttribution(result.getAttribution());
        }
        if (attribution != result.getAttribution()) {
            SourceEventReporter.reportDiffAttribution(attribution, result.getAttribution());
            return;
        }
        if (AttributionManager.isActive()) {
            return;
        }
        SourceEventReporter.reportReturnInfo(result);
        if (listener == null) {
            return;
        }
        if (!notifyEnabled) {
            return;
        }
        listener.onAttributionResult(result);
    }

    /**
     * Requires enabled and state inited, then switches to Working before any module starts, so
     * isWorking already holds during their init; each module gets the store before its init.
     */
    public void startModules(Context context) {
        if (!enabled) {
            return;
        }
        if (state != MediaSourceState.inited) {
            return;
        }
        state = MediaSourceState.Working;
        OaidHelper.init(context);
        AttributionManager.initialize(context.getApplicationContext(), listener);
        MediaSourceFB.INSTANCE.init(context);
        GpReferrerSource.init(context);
        tracker = new MediaSourceServer(context);
        ArrayList<BaseMediaSource> modules = new ArrayList<>();
        modules.add(new UacSource(context));
        modules.add(new HuaWeiMediaSource(context));

        // server后置
        modules.add(new MediaSourceAppsFlyer(context));
        modules.add(tracker);

        for (BaseMediaSource mediaSource : modules) {
            mediaSource.setMediaSource(store);
            mediaSource.init();
        }
        SourceBootstrap.init(context);
        FirebaseMediaSource.init();
    }

    /**
     * Refreshes the field on every call: from AttributionManager when active, otherwise from the
     * store, or ORGANIC before the store exists.
     */
    public Attribution getAttribution() {
        if (AttributionManager.isActive()) {
            attribution = AttributionManager.getAttribution();
        } else {
            attribution = store == null ? Attribution.ORGANIC : store.getAttribution();
        }
        return attribution;
    }

    /**
     * Writes both memory and storage; needs the store that initInternal creates.
     */
    public void setAttribution(Attribution attribution) {
        this.attribution = attribution;
        store.setAttribution(attribution);
    }

}
