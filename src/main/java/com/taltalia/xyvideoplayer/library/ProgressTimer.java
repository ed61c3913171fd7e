/*
 * Calls a TickListener once per second on the Android main thread, driven by an RxJava interval;
 * the tick counter itself is ignored. startTimer disposes any previous subscription before
 * subscribing again, so restarting does not stack timers. The first tick arrives one second after
 * start, because interval's initial delay equals its period.
 */
package com.taltalia.xyvideoplayer.library;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

public class ProgressTimer {

    public static interface TickListener {
        void onTick();
    }

    private TickListener tickListener;
    private Disposable disposable;
    private Observer<Long> tickObserver = new Observer<Long>() {
        @Override
        public void onSubscribe(Disposable d) {
            // One observer instance is reused, so each new subscription overwrites the handle that
            // stopTimer disposes.
            disposable = d;
        }

        @Override
        public void onNext(Long aLong) {
            tick(aLong);
        }

        @Override
        public void onError(Throwable e) {
        }

        public void tick(Long aLong){
            if (tickListener !=  null) tickListener.onTick();
        }

        @Override
        public void onComplete() {
        }
    };

    private Observable<Long> tickerObservable = Observable.interval(1L, TimeUnit.SECONDS);

    public ProgressTimer(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void startTimer() {
        stopTimer();
        tickerObservable.observeOn(AndroidSchedulers.mainThread()).subscribe(tickObserver);
    }

    public void stopTimer() {
        // Does nothing if no subscription exists yet or it is already disposed.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
    }
}
