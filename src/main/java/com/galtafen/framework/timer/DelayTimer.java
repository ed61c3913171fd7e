/*
 * Runs one delayed callback on the Android main thread through an RxJava timer and keeps the
 * subscription in a static field so cancel can stop it.
 */
package com.galtafen.framework.timer;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class DelayTimer {

    /**
     * Shared by all callers; each schedule call overwrites it, so cancel reaches only the most
     * recent timer.
     */
    private static Disposable disposable;

    public static void schedule(long duration, final TimeoutListener listener) {
        Observable.timer(duration,
                TimeUnit.MILLISECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(
                new Observer<Long>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Long o) {
                        // Observable.timer emits a single 0, so onTimeout receives 0 rather than
                        // the elapsed time.
                        dispatchTimeout((Long) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void dispatchTimeout(Long time) {
                        if (listener != null) {
                            listener.onTimeout(time);
                        }
                    }
                }

        );
    }


    public static void cancel() {
        // Does nothing when no timer was ever scheduled or the stored one is already disposed.
        if (null != disposable && !disposable.isDisposed()) {
            disposable.dispose();
        }

    }


    public interface TimeoutListener {
        void onTimeout(long time);
    }
}
