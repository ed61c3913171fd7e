/*
 * ProxyThread that holds one SourceListener; SourceWorker.shutdown detaches it with
 * setListener(null).
 */
package com.taltalia.xyvideoplayer.proxy;

class ProxyTask extends ProxyThread {

	private SourceListener listener;

	public void setListener(SourceListener listener) {
		this.listener = listener;
	}
}
