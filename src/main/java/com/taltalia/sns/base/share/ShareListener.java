/*
 * Reports a share's outcome per platform type: intent handled, success, failure with a code and
 * message, or cancellation.
 */
package com.taltalia.sns.base.share;

public interface ShareListener {
    void onHandleIntentShare(int platformType);
    void onShareSuccess(int platformType);
    void onShareFailed(int platformType, int errCode, String errorMsg);
    void onShareCanceled(int platformType);
}
