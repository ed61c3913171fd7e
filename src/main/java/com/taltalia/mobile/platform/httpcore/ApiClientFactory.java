/*
 * Holds process-wide HTTP state in static fields: init stores the context and settings, and a
 * separately set SessionProvider maps each API path to its RequestContext. create(api, path)
 * builds a new Retrofit service per call from the session's server domain and an OkHttp client
 * derived from one lazily built base client. The derived client adds per-session headers and the
 * session's own interceptors. The singleton instance only forwards downloads to its
 * DownloadManager, wrapping callbacks so that a cancelled task's events are dropped.
 */
package com.taltalia.mobile.platform.httpcore;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.platform.download.DownloadCallback;
import com.taltalia.mobile.platform.download.DownloadManager;
import com.taltalia.mobile.platform.download.DownloadRequest;
import com.taltalia.mobile.platform.download.DownloadResult;
import com.taltalia.mobile.platform.download.DownloadTask;
import com.taltalia.mobile.platform.event.KVEventListener;
import com.taltalia.mobile.platform.httpcore.session.AppConfig;
import com.taltalia.mobile.platform.httpcore.session.RequestContext;
import com.taltalia.mobile.platform.httpcore.session.SessionProvider;
import com.taltalia.mobile.platform.network.HttpClientBuilder;

import java.io.IOException;
import java.util.List;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The app's HTTP core. init keeps the context and the app settings; each API call asks the
 * session provider for the RequestContext of its path (server, user, device, language) and gets
 * a Retrofit service on that server. getInstance() gives the file downloader.
 */
public class ApiClientFactory {
    /**
     * Volatile because these fields are set once and then read from whatever threads make
     * requests; each reader copies the field into a local before using it.
     */
    private static volatile Context context;
    private static volatile HttpConfig config;
    private static volatile SessionProvider sessionProvider;
    private static volatile OkHttpClient baseClient;
    private static final ApiClientFactory INSTANCE = new ApiClientFactory();

    private final DownloadManager downloadManager = new DownloadManager();

    public static void init(Context ctx, AppConfig appConfig) {
        // Keeps the application context, so the static field does not hold on to an Activity; if
        // getApplicationContext returns null, ctx itself is kept, and a null ctx stays null.
        context = ctx != null ? ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx : null;
        config = new HttpConfig(appConfig, new ClientConfig());
        // Clearing the cached base client makes the next buildClient rebuild it with the new
        // settings and signer.
        baseClient = null;
    }

    public static void setSessionProvider(SessionProvider provider) {
        sessionProvider = provider;
    }

    public static Context getContext() {
        return context;
    }

    public static Context getHttpContext() {
        return context;
    }

    /**
     * A default config is made when init was never called. Two threads racing here may each make
     * one; the last write wins, and both have the same default values.
     */
    public static HttpConfig getConfig() {
        HttpConfig c = config;
        if (c == null) {
            c = new HttpConfig(null, new ClientConfig());
            config = c;
        }
        return c;
    }

    public static AppConfig getAppConfig() {
        HttpConfig c = config;
        return c != null ? c.appConfig : null;
    }

    /**
     * The session for a path, or null before a provider is set.
     */
    public static RequestContext getSession(String path) {
        SessionProvider provider = sessionProvider;
        return provider != null ? provider.getSession(path) : null;
    }

    public static ApiClientFactory getInstance() {
        return INSTANCE;
    }

    /**
     * A client builder for downloads and other plain requests, reporting failures to listener and
     * sending the device id.
     */
    public static HttpClientBuilder create(KVEventListener listener, String deviceId) {
        return HttpClientBuilder.create(getConfig().clientConfig, listener).deviceId(deviceId);
    }

    public static <T> T create(Class<T> api, String path) {
        RequestContext session = getSession(path);
        String baseUrl = null;
        if (session != null && session.getServerConfig() != null) {
            baseUrl = session.getServerConfig().getDomain();
        }
        if (TextUtils.isEmpty(baseUrl)) {
            baseUrl = new ServerConfig(0).getDomain();
        }
        if (!baseUrl.endsWith("/")) {
            baseUrl = baseUrl + "/";
        }
        return new Retrofit.Builder()
                .baseUrl(baseUrl)
                .client(buildClient(session))
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(api);
    }

    public static <T> T createApi(Class<T> api, String path) {
        return create(api, path);
    }

    public static <T> T createService(Class<T> api, String path) {
        return create(api, path);
    }

    /**
     * The base client is built once with the app's signer. It is built lazily without a lock, so
     * racing callers may each build one and the last write is kept. Derived clients come from
     * newBuilder, so they share its connection pool and dispatcher.
     */
    private static OkHttpClient buildClient(final RequestContext session) {
        OkHttpClient base = baseClient;
        if (base == null) {
            AppConfig appConfig = getAppConfig();
            base = HttpClientBuilder.create(getConfig().clientConfig, appConfig != null ? appConfig.signer : null).build();
            baseClient = base;
        }
        // Without a session, calls get the base client with no identity headers.
        if (session == null) {
            return base;
        }
        OkHttpClient.Builder builder = base.newBuilder();
        if (session.getClient() != null) {
            builder.cache(session.getClient());
        }
        // Header values are read when each request runs, not when the client is built. The app key
        // comes from the current config, so a later init is reflected. header() replaces any
        // header of the same name, and a user id of 0 counts as no user.
        builder.addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request.Builder rb = chain.request().newBuilder();
                AppConfig appConfig = getAppConfig();
                if (appConfig != null && appConfig.getAppKey() != null) {
                    rb.header("X-App-Key", appConfig.getAppKey());
                }
                if (!TextUtils.isEmpty(session.getDeviceId())) {
                    rb.header("X-Device-Id", session.getDeviceId());
                }
                if (session.getUserId() != null && session.getUserId() != 0L) {
                    rb.header("X-User-Id", String.valueOf(session.getUserId()));
                }
                if (!TextUtils.isEmpty(session.getToken())) {
                    rb.header("X-Token", session.getToken());
                }
                if (!TextUtils.isEmpty(session.getLanguage())) {
                    rb.header("X-Language", session.getLanguage());
                }
                return chain.proceed(rb.build());
            }
        });
        // These interceptors are added after the header interceptor, so they run later and see the
        // request with the X- headers already set.
        List<Interceptor> extra = session.getInterceptors();
        for (Interceptor interceptor : extra) {
            builder.addInterceptor(interceptor);
        }
        return builder.build();
    }

    public void download(DownloadRequest request, DownloadCallback callback) {
        downloadManager.download(request, callback);
    }

    /**
     * Cancellation is checked when each event is delivered, so events after cancelTask are dropped
     * even if the download goes on. A null callback is allowed and gets nothing.
     */
    public void addTask(final DownloadTask task, final DownloadCallback callback) {
        downloadManager.download(task, new DownloadCallback() {
            @Override
            public void onProgress(long current, long total) {
                if (!task.isCancelled() && callback != null) {
                    callback.onProgress(current, total);
                }
            }

            @Override
            public void onComplete() {
                if (!task.isCancelled() && callback != null) {
                    callback.onComplete();
                }
            }

            @Override
            public void onError(DownloadResult downloadResult) {
                if (!task.isCancelled() && callback != null) {
                    callback.onError(downloadResult);
                }
            }
        });
    }

    /**
     * Only sets the flag that the wrapper in addTask checks; it does not call the DownloadManager.
     */
    public void cancelTask(DownloadTask task) {
        if (task != null) {
            task.cancel();
        }
    }
}
