/*
 * Handler that passes every message it receives to a replaceable Callback on the handler's Looper
 * thread, and drops messages while no callback is set.
 */
package com.taltalia.xyvideoplayer.library.playback;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class CallbackHandler extends Handler {

	private Callback callback;

	public CallbackHandler() {

	}

	public CallbackHandler(Looper looper) {
		super(looper);
	}

	public void setCallback(Callback callback) {
		this.callback = callback;
	}

	@Override
	public void handleMessage(Message msg) {
		if (callback != null) {
			callback.handleMessage(msg);
		}
	}

	public interface Callback {

		void handleMessage(Message msg);

	}
}
