/*
 * Runnable that performs one HTTP request through a zzid and reports the outcome to a zzic
 * callback. The constructor requires a non-empty tag, a URL and a callback; headers and body may
 * be null. run opens the connection via zzid.zza, sets the headers, uploads any body, then reads
 * the status, header fields and response bytes. It disconnects any opened connection and hands the
 * callback to zzp().zza instead of invoking it directly.
 */
package xyz.oblenex.android.gms.measurement.internal;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;

import com.google.android.gms.common.internal.Preconditions;

final class zzif implements Runnable {
    private final zzid zzf;
    private final zzic zzc;
    private final byte[] zzb;
    private final Map<String, String> zze;
    private final String zzd;
    private final URL zza;

    public zzif(zzid client, String tag, URL url, byte[] body, Map headers, zzic callback) {
        this.zzf = client;
        Preconditions.checkNotEmpty(tag);
        Preconditions.checkNotNull(url);
        Preconditions.checkNotNull(callback);
        this.zza = url;
        this.zzb = body;
        this.zzc = callback;
        this.zzd = tag;
        this.zze = headers;
    }

    private final void zzb(int responseCode, Exception exception, byte[] response, Map<String, List<String>> headers) {
        this.zzf.zzp().zza(() -> this.zzc.zza(this.zzd, responseCode, exception, response, headers));
    }

    @Override
    public final void run() {
        HttpURLConnection httpURLConnection = null;
        byte[] response;
        int responseCode = 0;
        Map<String, List<String>> headers = null;
        this.zzf.zzb();
        try {
            httpURLConnection = this.zzf.zza(this.zza);
            if (this.zze != null) {
                for (Map.Entry<String, String> entry : this.zze.entrySet()) {
                    httpURLConnection.setRequestProperty(entry.getKey(), entry.getValue());
                }
            }
            if (this.zzb != null) {
                httpURLConnection.setDoOutput(true);
                // Fixed-length mode sends a Content-Length and avoids buffering the whole body. An
                // empty array still enables output and writes zero bytes.
                httpURLConnection.setFixedLengthStreamingMode(this.zzb.length);
                try (OutputStream outputStream = httpURLConnection.getOutputStream()) {
                    outputStream.write(this.zzb);
                }
            }
            responseCode = httpURLConnection.getResponseCode();
            headers = httpURLConnection.getHeaderFields();
            response = zzid.zza(httpURLConnection);
        } catch (IOException e) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            zzb(responseCode, e, null, headers);
            return;
        } catch (Throwable th) {
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
            zzb(responseCode, null, null, headers);
            throw th;
        }
        if (httpURLConnection != null) {
            httpURLConnection.disconnect();
        }
        zzb(responseCode, null, response, headers);
    }
}
