/*
 * Runs each composite task as a chain of asynchronous steps that pass the task along. composite
 * checks the config and starts uploadNext, the last upload hands over to make, and a successful
 * make starts the query loop; each step calls the next from inside the previous step's callback.
 * The uploader, reporter and context are static state, and init must set the uploader before
 * composite is called with local medias. The task carries the state, the ids and a disposable
 * container; stop and fail clear that container to cancel pending network work, and fail reports
 * only the first finishing state.
 */
package com.taltalia.mobile.component.cloudcomposite;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.component.cloudcomposite.api.CompositeListener;
import com.taltalia.mobile.component.cloudcomposite.api.CompositeTask;
import com.taltalia.mobile.component.cloudcomposite.api.EventReporter;
import com.taltalia.mobile.component.cloudcomposite.api.FileUploader;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeConfig;
import com.taltalia.mobile.component.cloudcomposite.core.CompositeRequest;
import com.taltalia.mobile.platform.cloudcomposite.CloudCompositeApi;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeMakeRequest;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeMakeResponse;
import com.taltalia.mobile.platform.cloudcomposite.model.CloudCompositeQueryResponse;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

import com.google.gson.Gson;

/**
 * Cloud composite: the medias of a request are uploaded one after the other with the registered
 * FileUploader, the make call starts the server task, and its result is asked for every
 * queryPeriodMs until it has a file url, fails, or maxQueryCount is used up (TIMEOUT). Every state
 * goes to the listener's onNext; the result to onSuccess; a failure state also to onFailure.
 */
public class CloudCompositeClient {
    private static final String TAG = "CloudCompositeClient";
    static final String PATH_MAKE = "api/rest/cfc/file/make";
    static final String PATH_QUERY = "api/rest/cfc/file/queryResult";

    /**
     * Static and volatile because init writes them while upload and io-thread callbacks read them.
     * Only the application context is kept.
     */
    private static volatile Context context;
    private static volatile FileUploader uploader;
    private static volatile EventReporter reporter;

    public static void init(Context ctx, FileUploader fileUploader, EventReporter eventReporter) {
        context = ctx != null ? ctx.getApplicationContext() : null;
        uploader = fileUploader;
        reporter = eventReporter;
    }

    public static Context getContext() {
        return context;
    }

    /**
     * Returns the task at once while its work goes on in callbacks. The listener always sees IDEL
     * first, so a null config or request gives IDEL and then FAILURE with retry false.
     */
    public static CompositeTask composite(CompositeConfig config, CompositeListener listener) {
        CompositeTask task = new CompositeTask(config, listener);
        moveTo(task, CompositeListener.State.IDEL);
        if (config == null || config.request == null) {
            fail(task, null, -1, CompositeListener.State.FAILURE, false);
            return task;
        }
        // An uploader is needed only when some media has no remote url; a request whose medias are
        // all remote runs without one.
        if (uploader == null && hasLocalMedia(config.request)) {
            fail(task, null, -1, CompositeListener.State.FAILURE, false);
            return task;
        }
        moveTo(task, CompositeListener.State.UPLOAD);
        uploadNext(task, 0);
        return task;
    }

    /**
     * Does nothing for a null, stopped or finished task. Clearing the disposables cancels a
     * pending make or query. An upload in flight is not among them, but if it later fails, fail
     * sees the STOP state and reports nothing.
     */
    public static void stop(CompositeTask task) {
        if (task == null || task.isStopped() || isFinished(task.getState())) {
            return;
        }
        task.getDisposables().clear();
        moveTo(task, CompositeListener.State.STOP);
    }

    private static boolean hasLocalMedia(CompositeRequest request) {
        for (CompositeRequest.Media media : request.medias) {
            if (TextUtils.isEmpty(media.remoteUrl)) {
                return true;
            }
        }
        return false;
    }

    private static boolean isFinished(CompositeListener.State state) {
        return state == CompositeListener.State.SUCCESS || state == CompositeListener.State.FAILURE
                || state == CompositeListener.State.FAILURE_FORCEMAKE || state == CompositeListener.State.TIMEOUT
                || state == CompositeListener.State.STOP;
    }

    /**
     * Walks the medias by index and skips those that already have a url. For example, with
     * [remote, local, local], index 0 is skipped, 1 and 2 are uploaded one after the other, and
     * index 3 reaches make. Skips recurse on the current thread; after an upload the walk
     * continues on whatever thread the uploader calls back on.
     */
    private static void uploadNext(final CompositeTask task, final int index) {
        if (task.isStopped()) {
            return;
        }
        final List<CompositeRequest.Media> medias = task.getConfig().request.medias;
        if (index >= medias.size()) {
            make(task);
            return;
        }
        final CompositeRequest.Media media = medias.get(index);
        if (!TextUtils.isEmpty(media.remoteUrl)) {
            uploadNext(task, index + 1);
            return;
        }
        uploader.upload(media.uri, media.mediaType, new FileUploader.UploadListener() {
            @Override
            public void onUploadSuccess(Uri file, String url) {
                // Storing the url on the media lets buildMakeRequest send it, and the same request
                // object skips this media if it is composited again.
                media.remoteUrl = url;
                report("Cloud_Composite_Upload", "success", null);
                uploadNext(task, index + 1);
            }

            @Override
            public void onUploadFailed(String errorMsg, int errorCode) {
                report("Cloud_Composite_Upload", "fail", errorMsg);
                fail(task, null, errorCode, CompositeListener.State.FAILURE, true);
            }
        });
    }

    /**
     * Copies the request fields one to one and sets fileType only when a media type is given. Each
     * media becomes one data entry, in media order, carrying its remote url.
     */
    private static CloudCompositeMakeRequest buildMakeRequest(CompositeRequest request) {
        CloudCompositeMakeRequest make = new CloudCompositeMakeRequest();
        make.setCountry(request.country);
        make.setLang(request.lang);
        make.setForceMake(request.forceMake);
        make.setTemplateCode(request.templateCode);
        make.setTemplateRule(request.templateRule);
        make.setTemplateUrl(request.templateUrl);
        make.setWatermark(request.watermark);
        make.setWatermarkThemeId(request.watermarkThemeId);
        make.setWatermarkThemeUrl(request.watermarkThemeUrl);
        make.setWatermarkTitles(request.watermarkTitles);
        if (request.mediaType != null) {
            make.setFileType(request.mediaType.getValue());
        }
        List<CloudCompositeMakeRequest.DataList> list = new ArrayList<>();
        for (CompositeRequest.Media media : request.medias) {
            list.add(make.new DataList(media.remoteUrl, null));
        }
        make.setDataList(list);
        return make;
    }

    private static void make(final CompositeTask task) {
        // COMPOSITE is reported before the body is built, so a build error shows as COMPOSITE
        // followed by FAILURE with retry false.
        moveTo(task, CompositeListener.State.COMPOSITE);
        final CompositeRequest request = task.getConfig().request;
        Observable<CloudCompositeMakeResponse> call;
        try {
            // Gson turns the request into JSON, which is reparsed into the JSONObject that
            // RequestBodyBuilder takes.
            JSONObject content = new JSONObject(new Gson().toJson(buildMakeRequest(request)));
            call = ApiClientFactory.create(CloudCompositeApi.class, PATH_MAKE)
                    .make(RequestBodyBuilder.build(PATH_MAKE, content));
        } catch (Exception e) {
            Log.e(TAG, "make request", e);
            fail(task, null, -1, CompositeListener.State.FAILURE, false);
            return;
        }
        // Subscribed on the io scheduler with no observeOn, so the listener calls from here on run
        // on io threads. Adding the subscription to the task's disposables lets stop and fail
        // cancel it.
        task.getDisposables().add(call.subscribeOn(Schedulers.io()).subscribe(new Consumer<CloudCompositeMakeResponse>() {
            @Override
            public void accept(CloudCompositeMakeResponse response) {
                // Success needs the success flag, a data part and a non-empty task id; taskId and
                // businessId are kept for the query body.
                if (response != null && response.success && response.data != null && !TextUtils.isEmpty(response.data.taskId)) {
                    task.setTaskId(response.data.taskId);
                    task.setBusinessId(response.data.businessId);
                    report("Cloud_Composite_Make", "success", null);
                    moveTo(task, CompositeListener.State.QUERY);
                    query(task, 1);
                } else {
                    report("Cloud_Composite_Make", "fail", response != null ? response.message : null);
                    // A refusal from the server is not retryable, and with forceMake set it is
                    // reported as FAILURE_FORCEMAKE; a transport error, handled below, gives
                    // FAILURE with retry true.
                    fail(task, null, response != null ? response.code : -1,
                            request.forceMake ? CompositeListener.State.FAILURE_FORCEMAKE : CompositeListener.State.FAILURE, false);
                }
            }
        }, new Consumer<Throwable>() {
            @Override
            public void accept(Throwable throwable) {
                Log.e(TAG, "make", throwable);
                fail(task, null, -1, CompositeListener.State.FAILURE, true);
            }
        }));
    }

    /**
     * Each round waits queryPeriodMs and then sends one query; count is the round number, starting
     * at 1. With queryPeriodMs 2000 and maxQueryCount 3, queries go out about 2, 4 and 6 seconds
     * after make (plus request time), and a third answer without a file url ends in TIMEOUT. A
     * request error uses up a round in the same way.
     */
    private static void query(final CompositeTask task, final int count) {
        if (task.isStopped()) {
            return;
        }
        final CompositeConfig config = task.getConfig();
        task.getDisposables().add(Observable.timer(config.queryPeriodMs, TimeUnit.MILLISECONDS, Schedulers.io())
                .flatMap(new Function<Long, Observable<CloudCompositeQueryResponse>>() {
                    @Override
                    public Observable<CloudCompositeQueryResponse> apply(Long tick) throws Exception {
                        JSONObject content = new JSONObject();
                        content.put("taskId", task.getTaskId());
                        content.put("businessId", task.getBusinessId());
                        return ApiClientFactory.create(CloudCompositeApi.class, PATH_QUERY)
                                .queryResult(RequestBodyBuilder.build(PATH_QUERY, content));
                    }
                })
                .subscribe(new Consumer<CloudCompositeQueryResponse>() {
                    @Override
                    public void accept(CloudCompositeQueryResponse response) {
                        if (task.isStopped()) {
                            return;
                        }
                        // An answer with success false ends the task at once with retry false,
                        // however many rounds remain.
                        if (response == null || !response.success) {
                            fail(task, task.getTaskId(), response != null ? response.code : -1, CompositeListener.State.FAILURE, false);
                        } else if (response.data != null && !TextUtils.isEmpty(response.data.fileUrl)) {
                            // SUCCESS reaches onNext before onSuccess delivers the response.
                            moveTo(task, CompositeListener.State.SUCCESS);
                            report("Cloud_Composite_Result", "success", null);
                            task.getListener().onSuccess(task, response);
                        } else if (count >= config.maxQueryCount) {
                            fail(task, task.getTaskId(), -1, CompositeListener.State.TIMEOUT, true);
                        } else {
                            query(task, count + 1);
                        }
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        if (count >= config.maxQueryCount) {
                            fail(task, task.getTaskId(), -1, CompositeListener.State.TIMEOUT, true);
                        } else {
                            query(task, count + 1);
                        }
                    }
                }));
    }

    /**
     * The state is set before the listener is told, so a listener reading task.getState() sees the
     * new state; a null listener is allowed.
     */
    private static void moveTo(CompositeTask task, CompositeListener.State state) {
        task.setState(state);
        CompositeListener listener = task.getListener();
        if (listener != null) {
            listener.onNext(task, state);
        }
    }

    private static void fail(CompositeTask task, String queryId, int errorCode, CompositeListener.State state, boolean retry) {
        // Only the first finishing state counts: once SUCCESS, STOP, TIMEOUT or a failure state is
        // reached, later failures are dropped, such as an upload failure that arrives after stop.
        if (isFinished(task.getState())) {
            return;
        }
        // Pending calls are cancelled before the listener hears of the failure.
        task.getDisposables().clear();
        moveTo(task, state);
        report("Cloud_Composite_Result", "fail", String.valueOf(errorCode));
        CompositeListener listener = task.getListener();
        if (listener != null) {
            listener.onFailure(task, queryId, errorCode, state, retry);
        }
    }

    /**
     * Reads reporter once, so a concurrent init can't change it between the null check and the
     * call; with no reporter nothing is sent, and message is added only when non-null.
     */
    private static void report(String event, String result, String message) {
        EventReporter r = reporter;
        if (r == null) {
            return;
        }
        Map<String, String> params = new HashMap<>();
        params.put("result", result);
        if (message != null) {
            params.put("message", message);
        }
        r.onEvent(event, params);
    }
}
