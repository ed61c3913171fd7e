package com.taltalia.myeditor.origin.route;

/**
 * Looks up the route (domains by key) of a location, from the zones RouteConfigManager holds.
 */
public class RouteManager {
    private static volatile RouteManager instance;

    private RouteManager() {
    }

    public static RouteManager getInstance() {
        if (instance == null) {
            synchronized (RouteManager.class) {
                if (instance == null) {
                    instance = new RouteManager();
                }
            }
        }
        return instance;
    }

    /**
     * Null when no route answer is known or the location is in no zone.
     */
    public RouteInfo getRoute(String location) {
        ZoneInfo zone = RouteConfigManager.getInstance().findZone(location);
        if (zone == null) {
            return null;
        }
        RouteInfo route = new RouteInfo();
        route.location = location;
        route.params.putAll(zone.domainMap);
        return route;
    }
}
