/*
 * Callback for a finished HTTP request, taking its tag, status, failure, body and headers.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.util.List;
import java.util.Map;

interface zzic {
    void zza(String tag, int statusCode, Throwable t, byte[] body, Map<String, List<String>> headers);
}
