/*
 * Runs a Flowable request with callbacks. RequestBuilder collects the flowable, an optional
 * activity and the callbacks, and execute hands them to subscribe2. subscribe2 subscribes on the
 * io scheduler, observes on the Android main thread and lifts an ActivityLifecycleTransformer tied
 * to the activity before attaching a CallbackSubscriber. That subscriber passes each result or
 * error string to the finally, failure and success callbacks and then disposes itself.
 */
package com.taltalia.myeditor.apicore;

import android.app.Activity;
import android.util.Log;

import io.reactivex.Flowable;
import io.reactivex.functions.Consumer;

public class ApiCallHelper {
    /**
     * Holds the JSON error text that ErrorJsonFactory builds for the message "no base url", not a
     * URL.
     */
    protected static String defaultBaseUrl = ErrorJsonFactory.buildErrorJson("no base url");

    protected static class RequestBuilder<T> {
        Activity activity;
        Flowable<T> flowable;
        ResultCallback<T> successCallback;
        ResultCallback<T> failureCallback;
        ResultCallback<T> finallyCallback;

        private RequestBuilder<T> setSuccessCallback(ResultCallback<T> resultCallback) {
            this.successCallback = resultCallback;
            return this;
        }

        private RequestBuilder<T> setFlowable(Flowable<T> flowable) {
            this.flowable = flowable;
            return this;
        }

        /**
         * Entry point for callers, since the flowable and success setters are private; the
         * callback given here becomes the success callback.
         */
        public static <T> RequestBuilder<T> create(Flowable<T> flowable, ResultCallback<T> callback) {
            RequestBuilder<T> builder = new RequestBuilder<>();
            builder.setFlowable(flowable).setSuccessCallback(callback);
            return builder;
        }

        /**
         * The activity may be left null, in which case the lifecycle operator registers nothing.
         */
        public RequestBuilder<T> setActivity(Activity activity) {
            this.activity = activity;
            return this;
        }

        /**
         * Throws before subscribing when no flowable was given; callbacks left null are skipped by
         * subscribe2.
         */
        public void execute() {
            if (this.flowable == null) {
                throw new RuntimeException("flowable can not be NULL !");
            }
            // Argument order maps success, failure and finally to resultCallback, resultCallback2
            // and resultCallback3.
            subscribe2(activity, this.flowable, this.successCallback, this.failureCallback, this.finallyCallback);
        }

        public RequestBuilder<T> setFinallyCallback(ResultCallback<T> resultCallback) {
            this.finallyCallback = resultCallback;
            return this;
        }
    }

    // resultCallback3 is notified on the io scheduler, the others on the observing thread.
    private static <T> void subscribe2(Activity activity, Flowable<T> flowable,
                                       final ResultCallback<T> resultCallback,
                                       final ResultCallback<T> resultCallback2,
                                       final ResultCallback<T> resultCallback3) {
        CallbackSubscriber<T> callbackSubscriber = new CallbackSubscriber<T>() {
            @Override
            void onError(final String error) {
                if (resultCallback3 != null) {
                    // resultCallback3 is posted to the io scheduler rather than called inline, so
                    // it may run before, during or after the two callbacks below.
                    Flowable.just(Boolean.valueOf(true)).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            resultCallback3.onError(error);
                        }
                    });
                }
                if (resultCallback2 != null) {
                    resultCallback2.onError(error);
                }
                if (resultCallback != null) {
                    resultCallback.onError(error);
                }
                if (!isDisposed()) {
                    dispose();
                }
            }

            @Override
            void onSuccess(final T t) {
                if (resultCallback3 != null) {
                    Flowable.just(Boolean.valueOf(true)).observeOn(io.reactivex.schedulers.Schedulers.io()).subscribe(new Consumer<Object>() {
                        @Override
                        public void accept(Object obj) throws Exception {
                            Log.d("callback IO", Thread.currentThread().getName());
                            resultCallback3.onSuccess(t);
                        }
                    });
                }
                // The failure callback also receives successes, ahead of the success callback.
                if (resultCallback2 != null) {
                    resultCallback2.onSuccess(t);
                }
                if (resultCallback != null) {
                    resultCallback.onSuccess(t);
                }
                if (!isDisposed()) {
                    dispose();
                }
            }
        };
        // Because observeOn comes before lift, the lifecycle wrapper and callbackSubscriber
        // receive signals on the main thread, while the request itself runs on an io thread.
        flowable.subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).lift(new ActivityLifecycleTransformer<T>(activity)).subscribe(callbackSubscriber);
    }
}
