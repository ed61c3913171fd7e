/*
 * Callback used by saveStoryboard: it supplies the timestamp stored on the project and hears
 * completion or a numeric error.
 */
package com.taltalia.mobile.engine.project;

public interface SaveCallback {
	
	/**
	 * 保存工程，成功完成后回调
	 */
	void onComplete();
	
	/**
	 * 保存工程出现错误时候回调
	 */
	void onError(int error);

	/**
	 * 保存时使用的时间戳
	 */
	public String getTimestampString();

	public final class SaveCallbacks {

		public static void notifyComplete(final SaveCallback callback) {
		}

		public static void notifyError(final SaveCallback callback, final int error) {
		}
	
	}
}
