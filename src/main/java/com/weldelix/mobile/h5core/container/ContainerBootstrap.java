/*
 * Static entry point for the hybrid container. It holds the shared HybridExtService, fetched once
 * from ServiceLocator, and lazily builds one ContainerConfig and one background executor. It also
 * copies options encoded in a start URL into a launch Bundle. applyMagicOptions changes only the
 * Bundle it is given. getConfig and getExecutor lock on the class, so concurrent first calls build
 * a single instance that later calls reuse.
 */
package com.weldelix.mobile.h5core.container;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.weldelix.mobile.h5api.service.HybridExtService;
import com.weldelix.mobile.h5api.util.H5Log;
import com.weldelix.mobile.h5api.util.UrlUtils;
import com.weldelix.mobile.h5core.plugin.ContainerConfig;
import com.weldelix.mobile.h5core.plugin.ParamRegistry;
import com.weldelix.mobile.h5core.plugin.ServiceLocator;
import com.weldelix.mobile.h5core.util.JsonUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ContainerBootstrap {

    /**
     * Resolved once when the class is initialized; both getters below return this same reference
     * without looking it up again.
     */
    private volatile static HybridExtService serviceInstance = ServiceLocator.getExtService();

    private static ContainerConfig containerConfig;

    /**
     * Created on demand by getExecutor and never replaced afterwards.
     */
    private static ThreadPoolExecutor executor;

    /**
     * Using magic parameters to construct params.<br/>
     * <br/>
     * The start url is read from the bundle (key "u", else "url"); the magic parameter
     * `__webview_options__` of that url holds "*"-separated key=value pairs, which are
     * decoded and put into the bundle.<br/>
     *
     * @param options startup params
     */
    public static void applyMagicOptions(Bundle options) {
        if (options == null) {
            H5Log.w("H5Container", "invalid magic parameter!");
            return;
        }

        // The short key "u" wins; "url" is read only when "u" is missing or empty, and with
        // neither the Bundle is left untouched.
        String url = JsonUtils.getString(options, "u");
        if (TextUtils.isEmpty(url)) {
            url = JsonUtils.getString(options, "url");
        }
        if (TextUtils.isEmpty(url)) {
            H5Log.e("H5Container", "no url found in magic parameter");
            return;
        }

        Uri uri = UrlUtils.parseUrl(url);
        String decodedWebViewOptions = null;
        String webViewOptions = UrlUtils.getParam(uri, "__webview_options__", null);
        if (TextUtils.isEmpty(webViewOptions)) {
            H5Log.w("H5Container", "no magic options found");
            return;
        }
        H5Log.d("H5Container", "found magic options " + webViewOptions);

        // If decoding fails, decodedWebViewOptions stays null, and the empty check below ends the
        // method.
        try {
            decodedWebViewOptions = URLDecoder.decode(webViewOptions, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // handled by the empty check below
        }
        if (TextUtils.isEmpty(decodedWebViewOptions)) {
            H5Log.e("H5Container", "faild to decode magic options");
            return;
        }

        ParamRegistry registry = ParamRegistry.getInstance();
        try {
            // Pairs are separated by '*': "a=1*b=2" yields a=1 and b=2. A piece with no '=', such
            // as "c", has fewer than two parts and is skipped, and in "a=1=2" only the second
            // part, "1", becomes the value.
            String[] kvArr = decodedWebViewOptions.split("\\*");
            for (String kv : kvArr) {
                String[] arr = kv.split("=");
                if (arr.length >= 2) {
                    // After the split, each key and value is URL-decoded again on its own.
                    String key = URLDecoder.decode(arr[0], "UTF-8");
                    String value = URLDecoder.decode(arr[1], "UTF-8");

                    // remove the possible old params first
                    registry.removeParam(options, key);
                    // then put value
                    options.putString(key, value);
                    H5Log.d("H5Container", "decode magic option [key] " + key + " [value] " + value);
                }
            }
        } catch (Exception e) {
            // Any exception ends the loop, so pairs after the failing one are not applied, while
            // earlier ones stay in the Bundle.
            H5Log.logException("H5Container", "failed to decode magic option.", e);
        }
    }

    /**
     * Every thread made by this factory gets the same name and daemon flag, and daemon threads do
     * not keep the JVM alive.
     */
    private static ThreadFactory newThreadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread thread = new Thread(r, name);
                thread.setDaemon(daemon);
                return thread;
            }
        };
    }

    /** The hybrid service with the sessions (the same as getHybridExtService). */
    public static HybridExtService getInstance() {
        return serviceInstance;
    }

    public static HybridExtService getHybridExtService() {
        // Returns the same reference as getInstance, but logs it first.
        H5Log.d("service", "service:" + serviceInstance);
        return serviceInstance;
    }

    public static ContainerConfig getConfig() {
        // The null check and creation run under the class lock, so only one ContainerConfig is
        // built; the read after the block returns it.
        synchronized (ContainerBootstrap.class) {
            if (containerConfig == null)
                containerConfig = new ContainerConfig();
        }
        return containerConfig;
    }

    public static ThreadPoolExecutor getExecutor() {
        synchronized (ContainerBootstrap.class) {
            if (executor == null) {
                // With no core threads, one maximum thread and an unbounded queue, tasks run one
                // at a time in submission order on a single thread. That thread ends after 60
                // seconds idle and is recreated for the next task.
                executor = new ThreadPoolExecutor(
                        0,
                        1,
                        60,
                        TimeUnit.SECONDS,
                        new LinkedBlockingQueue<Runnable>(),
                        newThreadFactory("H5 background executor", true));
            }
        }

        return executor;
    }


}
