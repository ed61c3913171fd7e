/*
 * Warms urls in the background on a random sample of calls. prefetchUrl checks the url, draws a
 * number, skips urls already fetched and issues a GET on the RxJava io scheduler. The request goes
 * through an OkHttp client that is built on first use and reused after that. The set
 * prefetchedUrls is shared across threads, and every read or write locks on the set itself.
 */
package com.taltalia.myeditor.app.i;

import android.text.TextUtils;
import android.util.Log;

import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.ApiClientFactory;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.router.app.device.DeviceUserProxy;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Random;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import com.google.firebase.perf.network.FirebasePerfOkHttpClient;

public class PrefetchHelper {

    /**
     * Holds urls whose fetch returned a response; entries are added only after that and are never
     * removed.
     */
    private static HashSet<String> prefetchedUrls = new HashSet<String>();

    private static OkHttpClient httpClient;

    /**
     * Builds the client on the first call. Its listener forwards only DEV_Event_API_Analysis
     * events, logged with an _Hybrid suffix, and the device id from DeviceUserProxy goes to the
     * factory.
     */
    private static OkHttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = ApiClientFactory.create(new KVEventListener() {
                @Override
                public void onKVEvent(String id, HashMap<String, String> Map) {
                    if ("DEV_Event_API_Analysis".equals(id)) {
                        UserBehaviorLog.onAliEvent(id + "_Hybrid", Map);
                    }
                }
            }, DeviceUserProxy.getDuid()).build();
        }
        return httpClient;
    }

    static void prefetchUrl(final String url) {
        // A value from 0 to 99; only 50 lets a fetch go ahead. For example, an unseen https url
        // with number 50 is fetched, and with 49 it is not.
        int number = (new Random()).nextInt(100);
        Log.d("Rowan", "handleRequest=" + url + ",Thread=" + Thread.currentThread().getName() + ",number=" + number);

        // startsWith("http") admits both http and https urls, and a null or empty url stops here.
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            // Only about one in a hundred requests is fetched in the background
            boolean seen;
            synchronized (prefetchedUrls) {
                seen = prefetchedUrls.contains(url);
            }
            if (!seen && (number == 50)) {
                // The chain is cold, so nothing runs until subscribe; observeOn moves the doOnNext
                // work off the calling thread onto the io scheduler.
                Observable.just(true).observeOn(io.reactivex.schedulers.Schedulers.io()).doOnNext(new Consumer<Object>() {
                    @Override
                    public void accept(Object value) throws Exception {
                        prefetch((Boolean) value);
                    }

                    public void prefetch(Boolean result) throws Exception {
                        Call call = getHttpClient().newCall(new Request.Builder().url(url).build());

                        try {
                            Response response = FirebasePerfOkHttpClient.execute(call);
                            // The response body is not read; closing the response releases the
                            // connection.
                            response.close();
                            synchronized (prefetchedUrls) {
                                // Recorded only on success, so a url whose request threw can be
                                // fetched again on a later sampled call.
                                prefetchedUrls.add(url);
                            }
                            Log.e("Rowan", "handleRequest=" + url + ",Thread=" + Thread.currentThread().getName() + ",number=" + number);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }).subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {

                    }

                    @Override
                    public void onNext(Boolean value) {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
            }
        }
    }

}
