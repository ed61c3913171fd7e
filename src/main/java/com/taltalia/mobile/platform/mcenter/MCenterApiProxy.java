/*
 * Sends a push token report: logs the JSON, builds the service and request body keyed by the
 * endpoint path, and returns the RxJava call.
 */
package com.taltalia.mobile.platform.mcenter;

import android.util.Log;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.mcenter.model.PushClientResponse;

import io.reactivex.functions.Predicate;
import io.reactivex.Observable;

import org.json.JSONObject;

public class MCenterApiProxy {

	public static Observable<PushClientResponse> reportToken2(JSONObject jsonObject) {
		Log.d("AppHttpCore", "MCenterApiProxy->reportToken->content=" + jsonObject.toString());
		// Failures while building the service or body are logged and returned as Observable.error,
		// so callers still get an Observable.
		try {
			// Nothing is sent until a subscriber subscribes.
			Observable<PushClientResponse> disposable = ApiClientFactory.createService(MCenterApi.class, "api/rest/mc/push/reportToken/v2")
					.reportToken(RequestBodyBuilder.build("api/rest/mc/push/reportToken/v2", jsonObject))
					.retry(new Predicate<Throwable>() {
						// never retry on error
						@Override
						public boolean test(Throwable e) throws Exception {
							return false;
						}
					});
			return disposable;
		} catch (Exception e) {
			Log.e("AppHttpCore", String.valueOf(e.getMessage()));
			return Observable.error(e);
		}

	}
}
