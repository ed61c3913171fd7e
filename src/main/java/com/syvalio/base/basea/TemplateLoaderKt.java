/*
 * Turns the callback of TemplateUtils.downloadTemplate into a Kotlin suspending call. The
 * continuation is wrapped in a SafeContinuation, which the callback resumes with Unit on success
 * or with a failure on error. getOrThrow then returns the result at once if the callback has
 * already fired, or COROUTINE_SUSPENDED so that the caller suspends until it does.
 */
package com.syvalio.base.basea;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class TemplateLoaderKt {
    public static final Object awaitTemplate(String templateId, Continuation<? super Unit> continuation) {
        SafeContinuation safeContinuation = new SafeContinuation(IntrinsicsKt.intercepted(continuation));
        final Continuation target = safeContinuation;
        TemplateUtils.downloadTemplate(templateId, new TemplateDownloadCallback() {
            @Override
            public void onSuccess() {
                Unit unit = Unit.INSTANCE;
                try {
                    target.resumeWith(unit);
                } catch (Exception ignored) {
                    // the continuation may already have been resumed
                }
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                // The message holds only the error code; createFailure wraps the exception so that
                // the awaiting coroutine throws it.
                Throwable error = new Exception("errorCode = " + errorCode);
                try {
                    target.resumeWith(ResultKt.createFailure(error));
                } catch (Exception ignored) {
                    // the continuation may already have been resumed
                }
            }
        });
        Object result = safeContinuation.getOrThrow();
        // Reports the suspension to the coroutine debug probes; the marker is still returned so
        // the caller suspends.
        if (result == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(continuation);
        }
        return result;
    }
}
