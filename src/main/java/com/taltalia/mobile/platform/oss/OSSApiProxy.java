/*
 * Creates an OSSApi client for the upload endpoint and sends the given JSON through it, returning
 * a cold Observable that subscribes on the IO scheduler.
 */
package com.taltalia.mobile.platform.oss;

import android.util.Log;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.oss.model.OSSUploadResponse;

import io.reactivex.Observable;
import io.reactivex.schedulers.Schedulers;

import org.json.JSONObject;

public class OSSApiProxy {

    public static Observable<OSSUploadResponse> getOSSToken2(JSONObject jsonObject){
        // jsonObject must be non-null because it is dereferenced for logging before the try block.
        Log.d("SampleHttpCore", "OSSApiProxy->getOSSToken->content=" + jsonObject.toString());
        try {
            OSSApi ossApi = ApiClientFactory.create(OSSApi.class, "api/rest/oss/base/upload");
            return ossApi
                    .getOSSToken(RequestBodyBuilder.build("api/rest/oss/base/upload", jsonObject))
                    .subscribeOn(Schedulers.io());
        } catch (Exception e) {
            // Failures while creating the client or building the body are emitted as an Observable
            // error, not thrown, so callers see them in onError.
            Log.e("SampleHttpCore", String.valueOf(e.getMessage()), e);
            return Observable.error(e);
        }
    }
}
