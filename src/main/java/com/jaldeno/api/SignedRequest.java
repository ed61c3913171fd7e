/*
 * Builds signed request parameters. The constructor adds an Authorization header when a token is
 * given. getParams stamps the request time, packs all extras into one JSON param "i" and adds an
 * MD5 signature "j" over the URL-encoded extras, the time and the salt. md5Sign is a separate
 * static digest over concatenated strings.
 */
package com.jaldeno.api;

import android.text.TextUtils;

import com.jaldeno.api.util.crypto.Md5Util;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class SignedRequest extends BaseRequest {

    public SignedRequest(String authorization) {
        if (!TextUtils.isEmpty(authorization)) {
            putHeader("Authorization", authorization);
        }
    }

    @Override
    public Map<String, String> getParams() {
        // Whole seconds since the epoch; each call to getParams recomputes it and overwrites "l",
        // so repeated calls refresh both the time and the signature.
        String requestTime = "" + System.currentTimeMillis()/1000;
        String UTF_8 = "UTF-8";
        put("l", requestTime);
        if (extras!=null&&!extras.isEmpty()) {
            JSONObject jsonObject = new JSONObject();
            StringBuilder sb = new StringBuilder();
            // extras is a TreeMap, so pairs go into the signature text in sorted key order. For
            // extras b=2 and a="x y" with time T and salt S, the text becomes
            // a=x+y&b=2&time=T&salt=S.
            for (Map.Entry<String, Object> entry : extras.entrySet()) {
                String key = entry.getKey();
                Object value = entry.getValue();
                try {
                    jsonObject.put(key, value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
                boolean signed = true;
                if (TextUtils.isEmpty(key) || value == null) {
                    signed = false;
                }
                if (signed) {
                    try {
                        sb.append(URLEncoder.encode(key, UTF_8));
                        sb.append("=");
                        sb.append(URLEncoder.encode(value.toString(), UTF_8));
                        sb.append("&");
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
            params.put("i", jsonObject.toString());
            // Time and salt are appended only when at least one pair was written, and a null salt
            // is signed as an empty value.
            if (sb.length() > 0) {
                sb.append("time");
                sb.append("=");
                sb.append(requestTime);
                sb.append("&");
                sb.append("salt");
                sb.append("=");
                String saltText = salt;
                if (saltText == null) {
                    saltText = "";
                }
                sb.append(saltText);
            }
            CharSequence charSequence = sb;
            if (charSequence != null) {
                String signature = Md5Util.md5(charSequence.toString());
                params.put("j", signature);
            }
        }
        return params;
    }

    public static String md5Sign(String channel,String appsecret,String salt, String i, String requestTime) {
        StringBuilder sb = new StringBuilder();
        sb.append(channel);
        sb.append(appsecret);
        if (!TextUtils.isEmpty(salt)) {
            sb.append(salt);
        }
        sb.append(i);
        sb.append(requestTime);
        return Md5Util.md5(sb.toString());
    }

}
