/*
 * Fetches a country's ad configs, keeps them on disk and in memory, and exposes them as an
 * Observable. getConfigs runs the loader's request on the IO scheduler with retries; a successful
 * response is saved to the file cache, while an unsuccessful one is answered from that cache. Each
 * emitted list is then stored in cachedConfigs for synchronous reads. A single repository is
 * created lazily through the factory, and the companion also parses a config's extend JSON.
 */
package com.taltalia.moblie.component.qvadconfig;

import android.content.Context;

import com.taltalia.mobile.component.filecache.FileCache;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigExtends;
import com.taltalia.moblie.component.qvadconfig.model.AdConfigResp;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import org.json.JSONObject;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.DefaultConstructorMarker;

public final class AdConfigRepository {

    /**
     * Holds the static entry points: the lazily created singleton and the extend-string parser.
     */
    public static final class AdConfigRepositoryCompanion {

        private AdConfigRepositoryCompanion() {
        }

        public AdConfigRepositoryCompanion(DefaultConstructorMarker marker) {
            this();
        }

        /**
         * The first call creates the repository through the factory, and the synchronized lazy
         * makes concurrent first calls share one instance.
         */
        public final AdConfigRepository getInstance() {
            return (AdConfigRepository) AdConfigRepository.lazyInstance.getValue();
        }

        /**
         * Missing keys or non-numeric values read as 0 through optLong/optInt, and text that isn't
         * a JSON object is caught, so the caller always gets a config. For example
         * {"show":1,"close":2} yields show 1, close 2 and every other field 0.
         */
        public final AdConfigExtends parseExtends(String extendsStr) {
            AdConfigExtends config = new AdConfigExtends();
            try {
                JSONObject json = new JSONObject(extendsStr);
                config.setWaittime(json.optLong("waittime"));
                config.setActivationtime(json.optInt("activationtime"));
                config.setShow(json.optInt("show"));
                config.setClose(json.optInt("close"));
                config.setTriggerInterval(json.optInt("trigger_interval"));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return config;
        }
    }

    public static final AdConfigRepositoryCompanion Companion = new AdConfigRepositoryCompanion(null);
    /**
     * Holds the one repository instance, which AdConfigRepositoryFactory builds on the first
     * getInstance call.
     */
    private static final Lazy lazyInstance = LazyKt.lazy(LazyThreadSafetyMode.SYNCHRONIZED, (Function0)AdConfigRepositoryFactory.instance);

    private AdConfigRepository() {
    }

    public AdConfigRepository(DefaultConstructorMarker marker) {
        this();
    }

    /**
     * Turns the server response into the list that getConfigs emits, reading or writing the file
     * cache on whichever thread runs the map.
     */
    private final Single<List<AdConfigResp.AdConfig>> getConfigFromServer2(final Context ctx, String countryCode) {
        Single<AdConfigResp> single1 = AdConfigLoader.instance.fetchAdConfig(countryCode);
        Single<List<AdConfigResp.AdConfig>> single = single1.map(new Function() {
            @Override
            public Object apply(Object o) {
                return mapResponse((AdConfigResp) o);
            }

            public final List mapResponse(AdConfigResp it) {
                // On a failed response fall back to the cached configs
                if (!it.success) {
                    return fileCacheOf(AdConfigRepository.this, ctx).getCacheSync();
                }
                // Successful data replaces the disk cache before it is returned, so a later
                // unsuccessful response can fall back to it.
                fileCacheOf(AdConfigRepository.this, ctx).saveCacheSync(it.getData());
                return it.getData();
            }

        });
        return single;
    }

    /**
     * These static bridges let the anonymous functions reach the repository; each call builds a
     * new FileCache under the same name.
     */
    public static final FileCache<List<AdConfigResp.AdConfig>> fileCacheOf(AdConfigRepository repository, Context context) {
        return repository.createFileCache(context);
    }

    public static final void assignCachedConfigs(AdConfigRepository repository, List cachedConfigs) {
        repository.cachedConfigs = cachedConfigs;
    }

    /**
     * The fixed cache name and the captured list type tie writes and reads to the same file and
     * format.
     */
    private final FileCache<List<AdConfigResp.AdConfig>> createFileCache(Context ctx) {
        return new FileCache.Builder(ctx, "QvAdConfig", new AdConfigListType().getType()).build();
    }

    public final Observable<List<AdConfigResp.AdConfig>> getConfigs(final Context ctx, String countryCode) {
        // Network, mapping and cache work run on the IO scheduler. retry(3) resubscribes after an
        // error up to three times, so up to four requests are made before the error reaches the
        // subscriber.
        Observable observable3 = getConfigFromServer2(ctx, countryCode).subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).retry(3L).map(new Function() {
            @Override
            public Object apply(Object o) {
                return apply((List) o);
            }

            public final List apply(List it) {
                // Only lists that came through the map step, whether from the server or the disk
                // cache, reach the in-memory copy.
                assignCachedConfigs(AdConfigRepository.this, it);
                return it;
            }
        }).toObservable();
        return observable3;
    }

    public final List<AdConfigResp.AdConfig> getCachedConfigs() {
        return cachedConfigs;
    }

    public final void setCachedConfigs(List<AdConfigResp.AdConfig> list) {
        cachedConfigs = list;
    }
    /**
     * Starts empty so getCachedConfigs returns an empty list rather than null before the first
     * fetch completes.
     */
    private List<AdConfigResp.AdConfig> cachedConfigs = CollectionsKt.emptyList();
}
