/*
 * Sends an exchange code to the commerce endpoint and turns the reply into an ExchangeResult.
 * exchange() builds a token-signed JSON body, runs the call on the IO scheduler and delivers the
 * outcome on the main thread to onResponse or onError. A successful reply raises per-type counters
 * in the IAP preferences. It then notifies every registered callback before the caller's own
 * callback.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.mobile.platform.httpcore.RequestBodyBuilder;
import com.taltalia.myeditor.module.iap.business.prefs.IapPreferences;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;
import okhttp3.RequestBody;
import retrofit2.http.Body;
import retrofit2.http.POST;

import org.json.JSONObject;

/**
 * 兑换服务: redeems a VIP exchange code with the server. The caller hears its own result through
 * onResult; every registered callback hears each successful exchange through onExchanged. The
 * number of exchanges per benefit type (2 coins, 3 privilege ...) is kept in the IAP preferences.
 */
public final class ExchangeService {

    /**
     * The same path serves as the Retrofit route and is also passed to the body builder and the
     * API factory.
     */
    private static final String PATH = "/api/rest/commerce/integrate/consume/exchangeCode";
    /**
     * Suffixed with the benefit type: type 2, for example, reads and writes
     * "iap_exchange_count_2".
     */
    private static final String KEY_COUNT = "iap_exchange_count_";

    /**
     * volatile lets the double-checked creation in getInstance() publish a fully built object to
     * other threads.
     */
    private static volatile ExchangeService instance;

    /**
     * Copy-on-write lets callbacks be added or removed while onResponse iterates, without a
     * ConcurrentModificationException.
     */
    private final List<ExchangeCallback> callbacks = new CopyOnWriteArrayList<>();

    public interface ExchangeCallback {
        /** The result of the exchange this callback was passed to; code "0" is success. */
        default void onResult(ExchangeResult result) {
        }

        /** A code was redeemed successfully (registered callbacks). */
        default void onExchanged(ExchangeResult result) {
        }
    }

    interface ExchangeApi {
        @POST(PATH)
        Single<ExchangeResponse> exchange(@Body RequestBody request);
    }

    private ExchangeService() {
    }

    public static ExchangeService getInstance() {
        if (instance == null) {
            synchronized (ExchangeService.class) {
                if (instance == null) {
                    instance = new ExchangeService();
                }
            }
        }
        return instance;
    }

    /**
     * Null is ignored. A callback added twice is notified twice, and unregistering removes one
     * copy.
     */
    public void registerCallback(ExchangeCallback callback) {
        if (callback != null) {
            callbacks.add(callback);
        }
    }

    public void unregisterCallback(ExchangeCallback callback) {
        callbacks.remove(callback);
    }

    /** How many successful exchanges granted the given benefit type. */
    public int getExchangeCount(int type) {
        // Returns 0 when no exchange of that type has been recorded.
        return IapPreferences.getInstance().getInt(KEY_COUNT + type, 0);
    }

    public void exchange(String key, final ExchangeCallback callback) {
        Single<ExchangeResponse> request;
        // A failure while building the body or the API becomes a failed Single, so the caller
        // still hears it through onError instead of a thrown exception.
        try {
            JSONObject content = new JSONObject();
            content.put("code", key);
            RequestBody body = RequestBodyBuilder.buildWithToken(PATH, content);
            request = ApiClientFactory.createApi(ExchangeApi.class, PATH).exchange(body);
        } catch (Exception e) {
            request = Single.error(e);
        }
        request.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DisposableSingleObserver<ExchangeResponse>() {
                    @Override
                    public void onSuccess(ExchangeResponse response) {
                        onResponse(response, callback);
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Build and network failures both give a result with a null code and the
                        // throwable's message.
                        if (callback != null) {
                            callback.onResult(new ExchangeResult(null, e.getMessage()));
                        }
                    }
                });
    }

    void onResponse(ExchangeResponse response, ExchangeCallback callback) {
        // A null response gives a null code, which fails the "0" check, so response is non-null
        // inside that branch.
        ExchangeResult result = new ExchangeResult(response == null ? null : response.code,
                response == null ? null : response.message);
        if ("0".equals(result.code)) {
            if (response.records != null) {
                // Each non-null record adds one to the count for its type: records of types 2, 2
                // and 3 raise count 2 by two and count 3 by one.
                for (ExchangeResponse.ExchangeRecord record : response.records) {
                    if (record != null) {
                        IapPreferences.getInstance().setInt(KEY_COUNT + record.type, getExchangeCount(record.type) + 1);
                    }
                }
            }
            // Registered callbacks hear only successes, and they hear them before the caller's
            // onResult.
            for (ExchangeCallback registered : callbacks) {
                registered.onExchanged(result);
            }
        }
        // The caller's onResult runs for every outcome, whether the code is "0" or not.
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
