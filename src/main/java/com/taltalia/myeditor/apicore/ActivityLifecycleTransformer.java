/*
 * Wraps each subscriber of a Flowable in a pass-through subscriber that forwards every signal
 * unchanged and, when it starts, registers itself with ActivityRequestManager under the given
 * activity. The activity is held weakly, so the operator does not keep it alive, and once it has
 * been collected registration is skipped.
 */
package com.taltalia.myeditor.apicore;

import android.app.Activity;

import io.reactivex.FlowableOperator;
import io.reactivex.subscribers.DisposableSubscriber;

import org.reactivestreams.Subscriber;

import java.lang.ref.WeakReference;

public class ActivityLifecycleTransformer<T> implements FlowableOperator<T, T> {
    /**
     * Null when the activity passed in was null or has since been garbage collected.
     */
    private final WeakReference<Activity> activityRef;

    public ActivityLifecycleTransformer(Activity activity) {
        this.activityRef = new WeakReference<>(activity);
    }

    @Override
    public Subscriber<? super T> apply(final Subscriber<? super T> downstream) throws Exception {
        return new DisposableSubscriber<T>() {
            public void onComplete() {
                downstream.onComplete();
                dispose();
            }

            public void onError(Throwable th) {
                downstream.onError(th);
                dispose();
            }

            public void onNext(T t) {
                downstream.onNext(t);
            }

            protected void onStart() {
                // super.onStart requests an unbounded number of items from upstream before
                // registration.
                super.onStart();
                if (ActivityLifecycleTransformer.this.activityRef.get() != null) {
                    ActivityRequestManager.getInstance().register((Activity) ActivityLifecycleTransformer.this.activityRef.get(), this);
                }
            }
        };
    }
}
