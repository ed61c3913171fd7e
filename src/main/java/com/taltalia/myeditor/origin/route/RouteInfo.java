package com.taltalia.myeditor.origin.route;

import java.util.HashMap;
import java.util.Map;

/**
 * The route of one location (a zone or country code): the domains to use there, by key.
 */
public class RouteInfo {
    public String location;
    public Map<String, String> params = new HashMap<>();
}
