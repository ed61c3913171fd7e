package com.taltalia.myeditor.common;

import com.taltalia.myeditor.sdk.files.async.SerialExecutor2;

/**
 * Named executor running tasks in order on a small thread pool; the same executor the sdk's file
 * jobs use (SerialExecutor2).
 */
public class SerialExecutor extends SerialExecutor2 {

    public SerialExecutor(String threadName, int maxActive, int maxPool, int keepAliveTime) {
        super(threadName, maxActive, maxPool, keepAliveTime);
    }
}
