/*
 * Callback called with the task id when an upload completes or fails.
 */
package com.jaldeno.tool.upload.e;

public interface FinishListener {

    void onFinished(String callerNo);

}
