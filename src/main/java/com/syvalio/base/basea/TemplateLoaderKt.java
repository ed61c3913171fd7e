package com.syvalio.base.basea;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.component.template.TemplateUtils;

import calberix.c.b.a.h;
import calberix.c.i;
import calberix.o;
import calberix.p;
import calberix.v;

public final class TemplateLoaderKt {
    /**
     * Turns the callback of TemplateUtils.downloadTemplate into a suspend result: success resumes
     * with Unit and failure resumes with an exception.
     */
    public static final Object awaitTemplate(String templateId, calberix.c.d<? super v> continuation) {
        i safeContinuation = new i(calberix.c.a.b_2.z(continuation));
        final calberix.c.d target = safeContinuation;
        TemplateUtils.downloadTemplate(templateId, new TemplateDownloadCallback() {
            @Override
            public void onSuccess() {
                v unit = v.lUU;
                try {
                    target.resumeWith(o.cv(unit));
                } catch (Exception ignored) {
                    // the continuation may already have been resumed
                }
            }

            @Override
            public void onFailure(int errorCode, String reason) {
                // Only errorCode reaches the caller, e.g. "errorCode = 404". The reason text is
                // dropped.
                Throwable error = new Exception("errorCode = " + errorCode);
                try {
                    target.resumeWith(o.cv(p.al(error)));
                } catch (Exception ignored) {
                    // the continuation may already have been resumed
                }
            }
        });
        Object result = safeContinuation.cTN();
        if (result == calberix.c.a.b_2.cTO()) {
            h.C(continuation);
        }
        return result;
    }
}
