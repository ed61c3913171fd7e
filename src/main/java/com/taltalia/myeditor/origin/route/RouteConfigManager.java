/*
 * Process-wide holder of the route answer and the zone picked from it. The stored answer is loaded
 * lazily on first access through ensureLoaded, and apply parses an answer and derives the current
 * ZoneInfo. refreshRoute fetches, applies and saves a new answer, while findZone serves location
 * lookups from the same answer. Every access to the shared fields holds the manager's lock.
 */
package com.taltalia.myeditor.origin.route;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.jaldeno.support.ktx.CoreKt;
import com.taltalia.myeditor.origin.route.api.AppConfigLoader;
import com.taltalia.myeditor.origin.route.api.RouteResponse;
import com.taltalia.myeditor.origin.route.storage.RouteCache;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import io.reactivex.Single;
import io.reactivex.functions.Function;

/**
 * Holds the zone and domain routing. The last route answer is kept in RouteCache and read on first
 * use; refreshRoute asks the route endpoint (ApiEndpoints' base URL) for a new one.
 */
public class RouteConfigManager {
    /**
     * Volatile so that the double-checked creation in getInstance publishes a fully built manager
     * to other threads.
     */
    private static volatile RouteConfigManager instance;
    private RouteCache routeCache;
    private RouteResponse routeResponse;
    private ZoneInfo zoneInfo;
    /**
     * Set before the context lookup, so a load without an application context is not retried, and
     * routeCache then stays null.
     */
    private boolean loaded = false;

    private RouteConfigManager() {
    }

    public static RouteConfigManager getInstance() {
        if (instance == null) {
            synchronized (RouteConfigManager.class) {
                if (instance == null) {
                    instance = new RouteConfigManager();
                }
            }
        }
        return instance;
    }

    private synchronized void ensureLoaded() {
        if (loaded) {
            return;
        }
        loaded = true;
        Context context = null;
        try {
            context = CoreKt.getApp();
        } catch (RuntimeException ignored) {
        }
        if (context == null) {
            return;
        }
        routeCache = new RouteCache(context);
        if (routeCache.hasRouteData()) {
            // The stored answer goes through the same parsing as a fresh one; if it fails to
            // parse, the fields stay null.
            apply(routeCache.getRouteData());
        }
    }

    public synchronized ZoneInfo getZoneInfo() {
        ensureLoaded();
        return zoneInfo;
    }

    public synchronized RouteResponse getRouteResponse() {
        ensureLoaded();
        return routeResponse;
    }

    /**
     * Takes a route answer (JSON of RouteResponse); an answer that does not parse is ignored.
     * Returns whether it was taken.
     */
    public synchronized boolean apply(String json) {
        if (TextUtils.isEmpty(json)) {
            return false;
        }
        RouteResponse response;
        try {
            response = new Gson().fromJson(json, RouteResponse.class);
        } catch (RuntimeException e) {
            return false;
        }
        // An answer without a zones list is refused, and the previous answer is kept.
        if (response == null || response.zones == null) {
            return false;
        }
        routeResponse = response;
        // The zone is the one named by the answer's own zone field. If no listed zone matches,
        // zoneInfo becomes null, yet the answer is still taken and true is returned.
        zoneInfo = buildZoneInfo(response, response.zone, response.country);
        return true;
    }

    /**
     * Asks the route endpoint and keeps (and stores) the answer.
     */
    public Single<ZoneInfo> refreshRoute(Map<String, String> params) {
        return AppConfigLoader.fetchAppZone(params == null ? new HashMap<String, String>() : params)
                .map(new Function<JsonObject, ZoneInfo>() {
                    @Override
                    public ZoneInfo apply(JsonObject json) throws Exception {
                        // Loading first means a stored answer read later cannot overwrite this
                        // fresh one.
                        ensureLoaded();
                        String text = new Gson().toJson(json);
                        // A fresh answer that cannot be applied fails the Single and is not saved.
                        if (!RouteConfigManager.this.apply(text)) {
                            throw new IllegalStateException("route answer without zones");
                        }
                        // The save runs under the lock that guards routeCache; without a context
                        // nothing is saved, but the zone is still returned.
                        synchronized (RouteConfigManager.this) {
                            ensureLoaded();
                            if (routeCache != null) {
                                routeCache.save(text);
                            }
                            return zoneInfo;
                        }
                    }
                });
    }

    /**
     * The zone whose code is the location, or which lists the location as a country code.
     */
    synchronized ZoneInfo findZone(String location) {
        ensureLoaded();
        if (routeResponse == null || routeResponse.zones == null || location == null) {
            return null;
        }
        // Zone codes win over country codes: a location that names a zone returns that zone with
        // the answer's own country.
        for (RouteResponse.ZonesBean bean : routeResponse.zones) {
            if (location.equalsIgnoreCase(bean.zone)) {
                return buildZoneInfo(routeResponse, bean.zone, routeResponse.country);
            }
        }
        for (RouteResponse.ZonesBean bean : routeResponse.zones) {
            if (bean.countryList == null) {
                continue;
            }
            // For example, with no zone coded "US" but a zone "na" whose country list holds "us",
            // location "US" gives zone "na" and country "us"; the first listing zone wins.
            for (RouteResponse.ZonesBean.CountryBean country : bean.countryList) {
                if (location.equalsIgnoreCase(country.code)) {
                    return buildZoneInfo(routeResponse, bean.zone, country.code);
                }
            }
        }
        return null;
    }

    private static ZoneInfo buildZoneInfo(RouteResponse response, String zone, String country) {
        List<RouteResponse.ZonesBean> zones = response.zones;
        if (zones == null || zones.isEmpty()) {
            return null;
        }
        RouteResponse.ZonesBean chosen = null;
        for (RouteResponse.ZonesBean bean : zones) {
            // Matching ignores case and takes the first zone with that code.
            if (zone != null && zone.equalsIgnoreCase(bean.zone)) {
                chosen = bean;
                break;
            }
        }
        if (chosen == null) {
            return null;
        }
        ZoneInfo info = new ZoneInfo();
        info.zone = chosen.zone;
        info.country = country;
        if (chosen.domainList != null) {
            for (RouteResponse.ZonesBean.DomainBean domain : chosen.domainList) {
                // Entries lacking a key or URL are skipped, and a repeated key keeps the URL
                // listed last.
                if (domain.domain != null && domain.url != null) {
                    info.domainMap.put(domain.domain, domain.url);
                }
            }
        }
        return info;
    }
}
