/*
 * Carries one finished sign-in to its listeners as final fields: the request id, the requester's
 * page code, a result code, a new-account flag and an extra Bundle.
 */
package com.taltalia.myeditor.sns.login.coupling;

import android.os.Bundle;

/**
 * Posted on the event bus when a sign-in ends: result 0 success, 1 failure, 2 cancelled.
 */
public class SnsLoginResultEvent {

    public final long uniqueRequestId;
    public final long requestPageCode;
    public final int result;
    public final boolean isNewUser;
    public final Bundle bundle;

    public SnsLoginResultEvent(long uniqueRequestId, long requestPageCode, int result, boolean isNewUser, Bundle bundle) {
        this.uniqueRequestId = uniqueRequestId;
        this.requestPageCode = requestPageCode;
        this.result = result;
        this.isNewUser = isNewUser;
        this.bundle = bundle;
    }

    public SnsLoginResultEvent(Bundle bundle) {
        // Only the Bundle is known here, so both ids become -1, result becomes 0 and isNewUser
        // false.
        this(-1L, -1L, 0, false, bundle);
    }
}
