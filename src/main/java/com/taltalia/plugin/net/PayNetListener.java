package com.taltalia.plugin.net;

/**
 * Told about every pay API answer (see {@link PayClient}).
 */
public interface PayNetListener {

    /**
     * @param apiPath method path of the pay API
     * @param code    HTTP status, or -1 when no answer came
     * @param body    answer body (or the error text)
     */
    void onResponse(String apiPath, int code, String body);
}
