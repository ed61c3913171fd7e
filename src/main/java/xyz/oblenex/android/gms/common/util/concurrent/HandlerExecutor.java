/*
 * Runs submitted tasks on the given Looper's thread by posting them, in submission order, to a
 * Handler bound to that looper.
 */
package xyz.oblenex.android.gms.common.util.concurrent;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

import com.google.android.gms.internal.common.zzh;

public class HandlerExecutor implements Executor {
    private final Handler handler;

    public HandlerExecutor(Looper looper) {
        this.handler = new zzh(looper);
    }

    @Override
    public void execute(Runnable command) {
        this.handler.post(command);
    }
}
