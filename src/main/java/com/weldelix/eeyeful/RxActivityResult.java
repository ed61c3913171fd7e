/*
 * Wraps ActivityResultBase so that an activity result can be consumed as an RxJava Single. from
 * prepares the helper for the activity and returns a new instance. The caller sets an intent and
 * launches. Subscribing to asSingle calls request, which registers a ResultCallback. The
 * overridden start and setIntent route through launch and withIntent, which call the base
 * versions, so either name works and returns this.
 */
package com.weldelix.eeyeful;

import androidx.fragment.app.FragmentActivity;

import android.content.Intent;

import com.weldelix.eeyeful.activity_result.ActivityResultBase;
import com.weldelix.eeyeful.activity_result.bean.ActivityResult;
import com.weldelix.eeyeful.activity_result.helper.ActivityResultHelper;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;

public class RxActivityResult extends ActivityResultBase {
    protected RxActivityResult(FragmentActivity activity) {
        super(activity);
    }

    public static RxActivityResult from(FragmentActivity activity) {
        ActivityResultHelper.prepare(activity);
        return new RxActivityResult(activity);
    }

    private static void notifySuccess(SingleEmitter emitter, ActivityResult result) {
        if (!emitter.isDisposed()) {
            emitter.onSuccess(result);
        }
    }

    final void request(SingleEmitter emitter) throws Exception {
        if (!emitter.isDisposed()) {
            // Registers nothing when the subscriber has already disposed, so no callback is left
            // feeding a dead emitter.
            this.listen(new ResultCallback(emitter));
        }

    }

    public RxActivityResult launch() {
        super.start();
        return this;
    }

    public Single<ActivityResult> asSingle() {
        // Each subscription calls request again, so every subscriber registers its own callback.
        return Single.create(new RequestSubscriber(this));
    }

    @Override
    public ActivityResultBase start() {
        return this.launch();
    }

    public RxActivityResult withIntent(Intent intent) {
        super.setIntent(intent);
        return this;
    }

    @Override
    public ActivityResultBase setIntent(Intent intent) {
        // withIntent calls super.setIntent, not this override, which avoids endless mutual
        // recursion.
        return this.withIntent(intent);
    }
}
