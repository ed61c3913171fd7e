/*
 * Process-wide singleton holding an optional ClientFactoryProvider. init stores the provider and
 * creates one ConnectionPool, and getClientFactory attaches that pool to each builder the provider
 * returns, so OkHttp clients built from these builders share connections.
 */
package com.taltalia.xyvideoplayer.library;

import okhttp3.ConnectionPool;
import okhttp3.OkHttpClient;

public class VideoPlayerManager {
    private static volatile VideoPlayerManager instance;
    private ClientFactoryProvider player;

    private boolean initialized = false;
    private ConnectionPool httpClientHolder;

    private VideoPlayerManager() {
    }

    /**
     * Double-checked locking on the volatile field, so concurrent first calls create one instance.
     */
    public static VideoPlayerManager getInstance() {
        if (instance == null) {
            synchronized (VideoPlayerManager.class) {
                if (instance == null) {
                    instance = new VideoPlayerManager();
                }
            }
        }
        return instance;
    }

    public void init(ClientFactoryProvider player) {
        this.player = player;
        httpClientHolder = new ConnectionPool();
        initialized = true;
    }

    public boolean isInitialized() {
        return initialized;
    }

    /**
     * Returns null when no provider is set, so ExoVideoPlayer uses the default HTTP source. The
     * provider is asked for a builder on each call.
     */
    public OkHttpClient.Builder getClientFactory() {
        if (player != null) {
            return player.provideClientFactory().connectionPool(httpClientHolder);
        }
        return null;
    }

    public interface ClientFactoryProvider {
        OkHttpClient.Builder provideClientFactory();
    }
}
