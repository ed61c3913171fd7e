/*
 * Daemon thread for proxy work, so it does not keep the process alive; shutdown sets a flag
 * visible across threads and then interrupts the thread.
 */
package com.taltalia.xyvideoplayer.proxy;

/**
 * Background worker of the proxy; {@link #shutdown()} stops it.
 */
class ProxyThread extends Thread {

    private volatile boolean stopped;

    ProxyThread() {
        setDaemon(true);
    }

    ProxyThread(Runnable runnable, String name) {
        super(runnable, name);
        setDaemon(true);
    }

    public void shutdown() {
        stopped = true;
        interrupt();
    }

    public boolean isStopped() {
        return stopped;
    }
}
