/*
 * Used with retryWhen. Each upstream error becomes a timer whose tick resubscribes the source.
 * Once the count passes maxRetries, the error is emitted instead and the chain ends.
 */
package com.taltalia.mobile.component.utils.rx;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

/**
 * retryWhen handler: re-subscribes after each error, waiting retryDelayMillis, at most
 * maxRetries times; after that the last error is passed on.
 */
public class RetryPolicy implements Function<Observable<Throwable>, ObservableSource<?>> {
    private final int maxRetries;
    private final int retryDelayMillis;
    private int retryCount;

    public RetryPolicy(int maxRetries, int retryDelayMillis) {
        this.maxRetries = maxRetries;
        this.retryDelayMillis = retryDelayMillis;
    }

    @Override
    public ObservableSource<?> apply(Observable<Throwable> errors) throws Exception {
        // The count is reset on each retryWhen subscription. It lives in the instance, so chains
        // sharing one RetryPolicy share the count.
        retryCount = 0;
        return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
            @Override
            public ObservableSource<?> apply(Throwable throwable) throws Exception {
                // For example, with maxRetries 2, the first and second errors each wait and retry.
                // The third makes the count 3, which is more than 2, so it is passed on, after
                // three subscriptions in all.
                if (++retryCount <= maxRetries) {
                    return Observable.timer(retryDelayMillis, TimeUnit.MILLISECONDS);
                }
                return Observable.error(throwable);
            }
        });
    }
}
