/*
 * Wraps each DeviceApi call so callers can pass plain request objects. Gson turns the request into
 * JSON, StringCipher encrypts it, and the ciphertext goes under the key "a" in a JSONObject.
 * RequestBodyBuilder then turns that object into a RequestBody for the matching path, and the call
 * is subscribed on the io scheduler. For registration and info update, a successful reply has its
 * encrypted data field decrypted and parsed into DeviceResponse.dataObj before subscribers see it.
 * An exception while building the request becomes Observable.error, so those failures arrive
 * through onError rather than being thrown to the caller.
 */
package com.taltalia.mobile.platform.device.api;

import com.taltalia.mobile.platform.device.api.model.DeviceResponse;
import com.taltalia.mobile.platform.device.model.DeviceRequest;
import com.taltalia.mobile.platform.device.model.ReportRequest;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.BaseResponse;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.mobile.platform.util.AppLogger;
import com.weldelix.mobile.component.sharedpref.crypto.StringCipher;

import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.Observable;

import okhttp3.RequestBody;

import org.json.JSONObject;

import com.google.gson.Gson;

public class DeviceApiProxy {

    /**
     * Every call encrypts the Gson JSON of the request and sends it as the single field "a".
     * Errors while building the request are logged and passed to Observable.U instead of being thrown.
     */
    public static Observable<BaseResponse> report2(ReportRequest reportRequest) {
        try {
            // Gson serialises the request's non-null fields. The resulting JSON text, not the
            // object, is what gets encrypted.
            String json = new Gson().toJson(reportRequest);
            JSONObject param = new JSONObject();
            // The cipher is obtained with the context held by ApiClientFactory. If lookup or
            // encryption throws, the catch below turns it into an error Observable.
            String encryptJson = StringCipher.getInstance(ApiClientFactory.getContext()).encrypt(json);
            param.put("a", encryptJson);
            // This path and the one given to RequestBodyBuilder are the same literal as the
            // matching @POST annotation in DeviceApi, so changing an endpoint means changing all
            // three.
            DeviceApi api = ApiClientFactory.createApi(DeviceApi.class, "/api/rest/dc/v3/report");
            RequestBody body = RequestBodyBuilder.build("/api/rest/dc/v3/report", param);
            // subscribeOn moves the network call, and any doOnNext work chained after it, onto the
            // io scheduler. The request is made only when the Observable is subscribed.
            return api.report(body).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->e=" + e.getMessage(), e);
            // Callers handle request-building failures in the same onError path as network
            // failures.
            return Observable.error(e);
        }
    }

    public static Observable<DeviceResponse> deviceRegister(DeviceRequest request) {
        try {
            String json = new Gson().toJson(request);
            JSONObject param = new JSONObject();
            String encryptJson = StringCipher.getInstance(ApiClientFactory.getContext()).encrypt(json);
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->encrypt=" + encryptJson);
            param.put("a", encryptJson);
            DeviceApi api = ApiClientFactory.createApi(DeviceApi.class, "/api/rest/dc/v3/r");
            RequestBody body = RequestBodyBuilder.build("/api/rest/dc/v3/r", param);
            // doOnNext runs before the response reaches subscribers, so they receive it with
            // dataObj already filled when success is true. An exception from decryption or parsing
            // is delivered as onError instead of the response.
            return api.deviceRegisterV3(body)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<DeviceResponse>() {
                        @Override
                        public void accept(DeviceResponse response) throws Exception {
                            decodeResponse(response);
                        }

                        public void decodeResponse(DeviceResponse response) throws Exception {
                            // Only successful replies are decoded. Otherwise dataStr stays as
                            // received and dataObj is not set here.
                            if (response.success) {
                                String dataJson = StringCipher.getInstance(ApiClientFactory.getContext()).decrypt(response.dataStr);
                                // The decrypted text is parsed into the Data class, which maps
                                // duid, duidDigest, registerDuration and matchType.
                                response.dataObj = new Gson().fromJson(dataJson, DeviceResponse.Data.class);
                            }
                        }
                    });
        } catch (Exception e) {
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    public static Observable<BaseResponse> deactivateDevice2(DeviceRequest request) {
        try {
            String json = new Gson().toJson(request);
            // Here the param object starts from the plain request JSON, so its fields are sent
            // alongside the encrypted copy under "a". A request field named "a" would be
            // overwritten by the put below.
            JSONObject param = new JSONObject(json);
            String encryptJson = StringCipher.getInstance(ApiClientFactory.getContext()).encrypt(json);
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->encrypt=" + encryptJson);
            param.put("a", encryptJson);
            DeviceApi api = ApiClientFactory.createApi(DeviceApi.class, "/api/rest/dc/v2/deactivateDeivce");
            RequestBody body = RequestBodyBuilder.build("/api/rest/dc/v2/deactivateDeivce", param);
            return api.deactivateDevice(body).subscribeOn(Schedulers.io());
        } catch (Exception e) {
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }


    public static Observable<DeviceResponse> updateDeviceInfo(DeviceRequest request) {
        try {
            String json = new Gson().toJson(request);
            JSONObject param = new JSONObject();
            String encryptJson = StringCipher.getInstance(ApiClientFactory.getContext()).encrypt(json);
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->encrypt=" + encryptJson);
            param.put("a", encryptJson);
            DeviceApi api = ApiClientFactory.createApi(DeviceApi.class, "/api/rest/dc/v3/deviceInfoUpdate");
            RequestBody body = RequestBodyBuilder.build("/api/rest/dc/v3/deviceInfoUpdate", param);
            // This is the same flow as deviceRegister, against the deviceInfoUpdate endpoint. The
            // reply is decoded the same way, so callers can read dataObj.
            return api.deviceInfoUpdate(body)
                    .subscribeOn(Schedulers.io())
                    .doOnNext(new Consumer<DeviceResponse>() {
                        @Override
                        public void accept(DeviceResponse response) throws Exception {
                            decodeResponse(response);
                        }

                        public void decodeResponse(DeviceResponse response) throws Exception {
                            if (response.success) {
                                String dataJson = StringCipher.getInstance(ApiClientFactory.getContext()).decrypt(response.dataStr);
                                response.dataObj = new Gson().fromJson(dataJson, DeviceResponse.Data.class);
                            }
                        }
                    });
        } catch (Exception e) {
            AppLogger.e("SampleHttpCore", "DeviceApiProxy->e=" + e.getMessage(), e);
            return Observable.error(e);
        }
    }

}
