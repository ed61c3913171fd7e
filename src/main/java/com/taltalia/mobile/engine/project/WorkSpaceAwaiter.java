package com.taltalia.mobile.engine.project;

import calberix.c.a.b_2;
import calberix.c.b.a.h;
import calberix.c.d;
import calberix.c.i;
import calberix.o;
import calberix.p;

public final class WorkSpaceAwaiter {

    /**
     * Suspends until requestWorkSpace answers; a workspace resumes normally, a load failure
     * resumes with an exception whose message is the result's toString().
     */
    public static final Object awaitWorkSpace(final ProjectManager $this$awaitWorkSpace, final d<? super EngineProject> cont) {
        final i suspendContinuation = new i<>(b_2.z(cont));
        final d cancellableContinuation = (d) suspendContinuation;
        $this$awaitWorkSpace.requestWorkSpace(new WorkSpaceCallback() {
            @Override
            public void onProjectLoaded(final StoryboardResult error) {
                calberix.e.b.l.r(error, "error");
                final d $cont = cancellableContinuation;
                final Throwable cause = new Exception(error.toString());
                // Any exception from resumeWith is swallowed here and never reaches
                // requestWorkSpace.
                try {
                    final o.a_2 lUN = o.lUN;
                    $cont.resumeWith(o.cv(p.al(cause)));
                }
                catch (Exception ex) {}
            }
            
            @Override
            public void onWorkSpaceCreated(final EngineProject qeWorkSpace) {
                calberix.e.b.l.r(qeWorkSpace, "qeWorkSpace");
                final d $cont = cancellableContinuation;
                try {
                    final o.a_2 lUN = o.lUN;
                    $cont.resumeWith(o.cv(qeWorkSpace));
                }
                catch (Exception ex) {}
            }
        });
        final Object suspendCancellableCoroutine = suspendContinuation.cTN();
        if (suspendCancellableCoroutine == b_2.cTO()) {
            h.C(cont);
        }
        return suspendCancellableCoroutine;
    }
}
