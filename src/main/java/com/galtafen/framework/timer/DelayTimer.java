package com.galtafen.framework.timer;

import io.rxcore.q;
import io.rxcore.v;
import io.rxcore.a.b.a_2;
import io.rxcore.b.b_2;

import java.util.concurrent.TimeUnit;

public class DelayTimer {

    /**
     * Holds only the subscription from the latest schedule call, so cancel can stop only that
     * timer.
     */
    private static b_2 disposable;

    public static void schedule(long duration, final TimeoutListener listener) {
        q.i(duration,
                TimeUnit.MILLISECONDS).e(a_2.cSh()).b(
                new v() {

                    @Override
                    public void onSubscribe(b_2 d) {
                        disposable = d;
                    }

                    @Override
                    public void onNext(Object o) {
                        // The emitted value arrives as Object and is cast to Long, then unboxed
                        // when passed to the listener.
                        dispatchTimeout((Long) o);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }

                    public void dispatchTimeout(Long time) {
                        // A null listener is allowed; the timer still runs but nobody is notified.
                        if (listener != null) {
                            listener.onTimeout(time);
                        }
                    }
                }

        );
    }


    public static void cancel() {
        // Does nothing if schedule has never been called.
        if (null != disposable && !disposable.cft()) {
            disposable.dispose();
        }

    }


    public interface TimeoutListener {
        void onTimeout(long time);
    }
}
