/*
 * Opens and reads HTTP connections and checks network connectivity for the measurement component.
 * zza(URL) returns a configured connection that zzif uses to send a request. The static
 * zza(HttpURLConnection) then drains that connection's response body into a byte array. zzf
 * reports whether the active network is currently connected.
 */
package xyz.oblenex.android.gms.measurement.internal;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLSocketFactory;

public final class zzid extends zzgq {
    // Custom socket factory, only used below API level 19
    private final SSLSocketFactory zza = Build.VERSION.SDK_INT < 19 ? new zzkx() : null;

    zzid(zzfu appComponent) {
        super(appComponent);
    }

    static byte[] zza(HttpURLConnection httpURLConnection) throws IOException {
        InputStream inputStream = null;
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            inputStream = httpURLConnection.getInputStream();
            byte[] buffer = new byte[1024];
            // Reads in 1 KB chunks until read returns 0 or -1. The stream is closed in finally
            // even when a read throws, but the connection is not disconnected here; zzif does
            // that.
            while (true) {
                int read = inputStream.read(buffer);
                if (read <= 0) {
                    return byteArrayOutputStream.toByteArray();
                }
                byteArrayOutputStream.write(buffer, 0, read);
            }
        } finally {
            if (inputStream != null) {
                inputStream.close();
            }
        }
    }

    protected final HttpURLConnection zza(URL url) throws IOException {
        URLConnection openConnection = url.openConnection();
        if (openConnection instanceof HttpURLConnection) {
            HttpURLConnection httpURLConnection = (HttpURLConnection) openConnection;
            // Only HTTPS connections get the custom factory, and only when the field was set.
            if (this.zza != null && (openConnection instanceof HttpsURLConnection)) {
                ((HttpsURLConnection) openConnection).setSSLSocketFactory(this.zza);
            }
            httpURLConnection.setDefaultUseCaches(false);
            // Both timeouts are in milliseconds: 60 s to connect and 61 s to read. Redirects are
            // not followed, so a 3xx status is returned as the response code rather than being
            // chased.
            httpURLConnection.setConnectTimeout(60000);
            httpURLConnection.setReadTimeout(61000);
            httpURLConnection.setInstanceFollowRedirects(false);
            httpURLConnection.setDoInput(true);
            return httpURLConnection;
        }
        // Any connection that is not HTTP, for example one opened from a file URL, ends here as an
        // IOException.
        throw new IOException("Failed to obtain HTTP connection");
    }

    @Override
    protected final boolean zzd() {
        return false;
    }

    public final boolean zzf() {
        boolean connected = false;
        zzab();
        ConnectivityManager connectivityManager = (ConnectivityManager) zzm().getSystemService("connectivity");
        NetworkInfo activeNetworkInfo = null;
        try {
            activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        } catch (SecurityException e) {
        }
        if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
            connected = true;
        }
        return connected;
    }
}
