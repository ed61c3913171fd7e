/*
 * Lets a Kotlin coroutine suspend until ProjectManager delivers a workspace. awaitWorkSpace wraps
 * the caller's continuation in a SafeContinuation and requests a workspace. It then resumes with
 * the EngineProject, or with a failure built from the StoryboardResult text. If the callback fires
 * before getOrThrow, that value is returned at once; otherwise COROUTINE_SUSPENDED is returned and
 * the coroutine resumes later.
 */
package com.taltalia.mobile.engine.project;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.SafeContinuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.DebugProbesKt;

public final class WorkSpaceAwaiter {

    public static final Object awaitWorkSpace(final ProjectManager $this$awaitWorkSpace, final Continuation<? super EngineProject> cont) {
        // A SafeContinuation accepts a single resume; a second resume throws
        // IllegalStateException, which the empty catch blocks swallow.
        final SafeContinuation suspendContinuation = new SafeContinuation<>(IntrinsicsKt.intercepted(cont));
        final Continuation cancellableContinuation = (Continuation) suspendContinuation;
        $this$awaitWorkSpace.requestWorkSpace(new WorkSpaceCallback() {
            @Override
            public void onProjectLoaded(final StoryboardResult error) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(error, "error");
                final Continuation $cont = cancellableContinuation;
                // The exception message is the result's toString, such as
                // QEStoryBoardResult{clientErrorCode=104, ...} for an empty draft.
                final Throwable cause = new Exception(error.toString());
                try {
                    final Result.Companion lUN = Result.Companion;
                    // Result.constructor-impl is the identity: the failure object itself is passed.
                    $cont.resumeWith(ResultKt.createFailure(cause));
                }
                catch (Exception ex) {}
            }
            
            @Override
            public void onWorkSpaceCreated(final EngineProject qeWorkSpace) {
                kotlin.jvm.internal.Intrinsics.checkNotNullParameter(qeWorkSpace, "qeWorkSpace");
                final Continuation $cont = cancellableContinuation;
                try {
                    final Result.Companion lUN = Result.Companion;
                    $cont.resumeWith(qeWorkSpace);
                }
                catch (Exception ex) {}
            }
        });
        final Object suspendCancellableCoroutine = suspendContinuation.getOrThrow();
        if (suspendCancellableCoroutine == IntrinsicsKt.getCOROUTINE_SUSPENDED()) {
            DebugProbesKt.probeCoroutineSuspended(cont);
        }
        return suspendCancellableCoroutine;
    }
}
