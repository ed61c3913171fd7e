/*
 * Base for checks that can restart the payment flow later: the chain installs a runnable, and
 * retry runs it when one has been set.
 */
package com.taltalia.myeditor.module.iap.interceptor;

public abstract class RetryableInterceptor implements Interceptor {

    private Runnable retryAction;

    protected void retry() {
        if (retryAction != null) {
            retryAction.run();
        }
    }

    void setRetryAction(Runnable retryAction) {
        this.retryAction = retryAction;
    }

}
