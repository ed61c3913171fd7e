package com.taltalia.xyvideoplayer.library;

import io.rxcore.q;
import io.rxcore.v;
import io.rxcore.a.b.a_2;
import io.rxcore.b.b_2;

import java.util.concurrent.TimeUnit;

public class ProgressTimer {

    public static interface TickListener {
        void onTick();
    }

    private TickListener tickListener;
    private b_2 disposable;
    private v<Long> tickObserver = new v<Long>() {
        @Override
        public void onSubscribe(b_2 d) {
            // This handle is what stopTimer disposes.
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

    private q<Long> tickerObservable = q.i(1L, TimeUnit.SECONDS);

    public ProgressTimer(TickListener tickListener) {
        this.tickListener = tickListener;
    }

    public void startTimer() {
        // Any earlier subscription is disposed first, so restarting does not leave two tickers
        // firing onTick.
        stopTimer();
        tickerObservable.e(a_2.cSh()).b(tickObserver);
    }

    public void stopTimer() {
        // Disposing is skipped when there is no handle yet or it is already disposed.
        if (disposable != null && !disposable.cft()) disposable.dispose();
    }
}
