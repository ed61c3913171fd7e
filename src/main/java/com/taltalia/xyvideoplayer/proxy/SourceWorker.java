/*
 * Holds a client count, listeners and one ProxyTask. shutdown clears the listeners, detaches and
 * stops the task, drops it, and sets the count to zero.
 */
package com.taltalia.xyvideoplayer.proxy;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

final class SourceWorker {

	private AtomicInteger clientCount;

	private List<SourceListener> listeners;

	private volatile ProxyTask worker;

	public void shutdown(){
		listeners.clear();
		if(worker != null){
			worker.setListener(null);
			worker.shutdown();
			worker = null;
		}
		clientCount.set(0);
	}

}
