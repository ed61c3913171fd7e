package com.taltalia.myeditor.origin.route;

import java.util.HashMap;
import java.util.Map;

/**
 * One zone of the route answer: its code, the country it was chosen for and its domains by key
 * ("medi" for the API host, "ub" for log upload ...).
 */
public class ZoneInfo {
    public String zone;
    public String country;
    public Map<String, String> domainMap = new HashMap<>();
}
