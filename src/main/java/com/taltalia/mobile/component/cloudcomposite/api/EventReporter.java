package com.taltalia.mobile.component.cloudcomposite.api;

import java.util.Map;

/**
 * Receives the client's behaviour events (upload and composite results, costs).
 */
public interface EventReporter {
    void onEvent(String event, Map<String, String> params);
}
