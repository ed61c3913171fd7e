// Part of the video engine stand-in (not an SDK class): delivers session states off the calling
// thread, as the engine does, once the caller is waiting for them. See stubs/xiaoying/README.
package xiaoying.engine.base;

public final class QEngineCallbacks {
    private QEngineCallbacks() {
    }

    /**
     * Sends "running" then "stopped" (status 4) with the error code to the listener on a new
     * thread. The stop is sent once the calling thread waits (callers wait on a lock after the
     * call returns, and a stop sent before would be lost to them), or after 10 s.
     */
    public static void finishAsync(final IQSessionStateListener listener, final int errorCode, final int duration) {
        if (listener == null) {
            return;
        }
        final Thread caller = Thread.currentThread();
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                long end = System.currentTimeMillis() + 10000;
                while (System.currentTimeMillis() < end) {
                    Thread.State s = caller.getState();
                    if (s == Thread.State.WAITING || s == Thread.State.TIMED_WAITING || s == Thread.State.TERMINATED) {
                        break;
                    }
                    try {
                        Thread.sleep(2);
                    } catch (InterruptedException e) {
                        break;
                    }
                }
                try {
                    listener.onSessionStatus(new QSessionState(QSessionState.STATUS_RUNNING, 0, 0, duration));
                    listener.onSessionStatus(new QSessionState(QSessionState.STATUS_STOPPED, errorCode, duration, duration));
                } catch (Throwable e) {
                    android.util.Log.e("QEngine", "session listener failed: " + e);
                }
            }
        }, "QEngineSession");
        t.setDaemon(true);
        t.start();
    }
}
