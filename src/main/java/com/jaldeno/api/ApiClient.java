/*
 * Wraps a set of remote API calls: the constructor seeds three parameter maps (common, user and
 * device), and each public method builds a request from the common map, sets key "a" to an
 * operation code, merges either the user or the device map depending on session state, adds
 * call-specific extras and sends it. The request goes out through sendPostRequest or
 * sendGetRequest, which run the HTTP call synchronously, turn the body or error into a JSON value
 * and pass it to the ApiResponse given as listener; that same ApiResponse is what the public
 * method returns. The stateFlags bits track login and bind progress, and the login and bindLogin
 * callbacks write results back through setParam, which is what later makes isSessionReady true.
 */
package com.jaldeno.api;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.jaldeno.net.code.ErrorCode2;
import com.jaldeno.api.net.http.HttpClient2;
import com.jaldeno.api.net.http.HttpResponse;
import com.taltalia.myeditor.common.UserBehaviorLog;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
    /**
     * Defaults sent with every request, since buildRequest copies this map first; "c" and "d" come
     * from NetConfig, "l" is overwritten with a timestamp on each POST, and the constructor lets
     * bundle entries replace or add to any of these keys.
     */
    HashMap<String, Object> commonParams = new LinkedHashMap<>();
    /**
     * Holds keys "f" and "h", both empty at start; setParam writes them, and they are merged into
     * a request only when isSessionReady is true.
     */
    HashMap<String, Object> userParams = new LinkedHashMap<>();
    /**
     * Holds only key "h", reached from outside as "device_h" through getParam and setParam, and
     * merged into requests while no session is ready.
     */
    HashMap<String, Object> deviceParams = new LinkedHashMap<>();
    /**
     * When true, the operation's method name is appended to the path as "/name"; the constructor
     * can replace it with the Boolean NetConfig parameter SetMethodName.
     */
    private boolean useMethodNameInUrl = true;
    /**
     * Written by bindLogin and by the login callback on success, from the type and loginId
     * arguments.
     */
    String loginType;
    String loginName;
    /**
     * Passed to every request by buildRequestWithParams and used as the last input of the POST
     * signature.
     */
    private String salt = "";

    // Bits of stateFlags
    static final int STATE_DUID_EXIST = (1 << 0);
    static final int STATE_DUID_SENT = (1 << 1);
    static final int STATE_APP_DEVICE_EXIST = (1 << 2);
    static final int STATE_APP_DEVICE_SENT = (1 << 3);
    static final int STATE_AOID_EXIST = (1 << 4);
    static final int STATE_AOID_BIND = (1 << 5);
    static final int STATE_AMID_EXIST = (1 << 6);
    static final int STATE_AMID_ACTIVATE = (1 << 7);
    /**
     * Each pair of bits works as "pending" plus "stored": a call sets the EXIST bit while it is in
     * flight, and setParam clears that bit and sets or clears the partner bit depending on whether
     * the value is null. For example login sets 64, then its callback calls setParam("h", token),
     * which clears 64 and sets 128.
     */
    int stateFlags = 0;

    /**
     * The bundle may be null or empty, in which case only the defaults below apply.
     */
    public ApiClient(Bundle bundle) {
        commonParams.put("a", "");
        commonParams.put("b", "1.0");
        commonParams.put("c", NetConfig.getParameter("AppKey"));
        commonParams.put("d", NetConfig.getParameter("AppSecret"));
        commonParams.put("e", "");
        commonParams.put("i", "");
        commonParams.put("j", "");
        commonParams.put("k", "3.0.0");
        commonParams.put("l", "");

        userParams.put("f", "");
        userParams.put("h", "");

        if (bundle != null && !bundle.isEmpty()) {
            // The salt is read and removed before the key loop, so it becomes the signing salt and
            // is not sent as a parameter; with no "salt" entry, getString gives null.
            salt = bundle.getString("salt");
            bundle.remove("salt");
            Set<String> keys = bundle.keySet();
            for (String key : keys) {
                // Every remaining bundle value is stored as its String.valueOf form, so a bundle
                // key such as "b" replaces the default "1.0".
                commonParams.put(key, String.valueOf(bundle.get(key)));
            }
        }

        deviceParams.put("h", "");

        // Any failure or non-Boolean value leaves useMethodNameInUrl at true.
        try {
            Object setMethodName = NetConfig.findParameter("SetMethodName");
            if (setMethodName instanceof Boolean) {
                useMethodNameInUrl = (Boolean) setMethodName;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Looks up the base path for a call group in the NetConfig map SocialURLMap; returns null when
     * that map is absent, has no entry for the key, or holds a non-String value (the cast failure
     * is caught). A null path later makes the send helpers dispatch the code9913 error.
     */
    private String getSocialUrl(String key) {
        Object socialUrlMap = NetConfig.findParameter("SocialURLMap");
        if (!(socialUrlMap instanceof Map)) {
            return null;
        }

        String url = null;
        try {
            Map map = (Map) socialUrlMap;
            url = (String) map.get(key);
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return url;
    }

    /**
     * All public calls except bindLogin start from commonParams here; bindLogin passes its own
     * copy with "h" added.
     */
    private BaseRequest buildRequest(String url, BaseRequest.Listener listener) {
        return buildRequestWithParams(url, commonParams, listener);
    }

    /**
     * Set basic request information, such as, url/salt/listener
     */
    private BaseRequest buildRequestWithParams(String url, HashMap<String, Object> params, BaseRequest.Listener listener) {
        // Parameters are loaded before the callers run request.put, so the operation code a caller
        // puts under "a" replaces the empty default, and a later putAllParams of user or device
        // values replaces same-named keys.
        BaseRequest request = new SignedRequest(null);
        request.putAllParams(params);
        request.setPath(url);
        request.setSalt(salt);
        request.setListener(listener);

        return request;
    }

    /**
     * Using the HttpPost mode
     *
     * @param request
     * @return true/false
     */
    private boolean sendPostRequest(BaseRequest request) {
        // Sends the request as a form-style list of name/value pairs, signs it, adds headers, then
        // delivers one result to the request listener. Returns false only when the path is empty,
        // after dispatching a code9913 error; every other path, including HTTP failures, returns
        // true after dispatchResult.
        String url = request.getPath();
        // The timestamp is in whole seconds: 12345678 ms gives "12345", which is stored under "l"
        // and later fed to the signature.
        long timestamp = System.currentTimeMillis() / 1000;
        request.put("l", "" + timestamp);
        // Reading "i", "l", "e" and "f" below relies on this map holding the request's own values.
        Map<String, Object> paramsMap = (Map<String, Object>) (Map) request.getParams();
        if (paramsMap == null)
            paramsMap = new LinkedHashMap<>();

        // AppSecret is kept out of the log
        Map<String, Object> loggedParams = new LinkedHashMap<>(paramsMap);
        loggedParams.remove("d");
        NetConfig.Log("VideoEditor", "[XY-SDK]" + loggedParams.toString());

        // Checked after logging, so even a call with no configured path shows its parameters in
        // the log.
        if (TextUtils.isEmpty(url)) {
            NetConfig.Log("VideoEditor", "[XY-SDK]:" + ErrorCode2.code9913.getDesc());
            JSONObject jsonErrorObject = new JSONObject();
            try {
                jsonErrorObject.put("errCode", ErrorCode2.code9913.getCode());
                jsonErrorObject.put("errMsg", ErrorCode2.code9913.getDesc());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.dispatchResult(false, jsonErrorObject);
            return false;
        }

        List<NameValuePair> postParams = new ArrayList<>();
        if (paramsMap != null) {
            // Didn't consider multi layer
            paramsMap.remove("j");
            // Key "j" was removed just above, so the signature added later appears once; entries
            // with an empty key or a null value are skipped, and other values are sent as their
            // toString form.
            Iterator<Map.Entry<String, Object>> iter = paramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object objectValue = entry.getValue();
                if (!TextUtils.isEmpty(key) && objectValue != null) {
                    postParams.add(new BasicNameValuePair(key, objectValue.toString()));
                }
            }
        }

        long beforeExecuteTimestamp = System.currentTimeMillis();
        String methodName = request.getMethodName();
        NetConfig.Log("VideoEditor", "[XY-SDK]Before execute API[" + methodName + "]");
        String strServerURL = url;
        // With path "p" and method name "m" the target becomes "p/m"; the signature below uses the
        // path part of this final URL.
        if (useMethodNameInUrl) {
            strServerURL = url + "/" + methodName;
        }

        String countryCode = NetConfig.getParameter("CountryCode");
        String productId = NetConfig.getParameter("ProductId");
        URL xyUrl = null;
        try {
            xyUrl = new URL(strServerURL);
            // The signature covers the HTTP verb, the URL path, the "i" and "l" values and the
            // salt. If the URL cannot be parsed, the exception is printed and the request is still
            // sent without "j", "m" or "n".
            String sign = SignedRequest.md5Sign("POST", xyUrl.getPath(), (String) paramsMap.get("i"), (String) paramsMap.get("l"), salt);

            postParams.add(new BasicNameValuePair("j", sign));
            postParams.add(new BasicNameValuePair("m", productId));
            if (!TextUtils.isEmpty(countryCode)) {
                postParams.add(new BasicNameValuePair("n", countryCode));
            }
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        // Country code is sent both as header and parameter only when non-empty; the product id is
        // always put, and "e" and "f" headers only when those parameters are non-empty.
        Map<String, String> headers = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(countryCode)) {
            headers.put("X-Xiaoying-Security-countryCode", countryCode);
        }
        headers.put("X-Xiaoying-Security-productId", productId);
        if (!TextUtils.isEmpty((String) paramsMap.get("e"))) {
            headers.put("X-Xiaoying-Security-duid", (String) paramsMap.get("e"));
        }
        if (!TextUtils.isEmpty((String) paramsMap.get("f"))) {
            headers.put("X-Xiaoying-Security-auid", (String) paramsMap.get("f"));
        }

        // Runs synchronously, so the parse and dispatch below happen on the caller's thread before
        // this method returns.
        HttpResponse httpResponse = HttpClient2.execute(1
                , strServerURL
                , headers
                , postParams
                , NetConfig.getConnectionTimeout()
                , NetConfig.getSocketTimeout()
                , null);
        NetConfig.Log("VideoEditor", "[XY-SDK]After execute API[" + methodName + "], cost[" + (System.currentTimeMillis() - beforeExecuteTimestamp) + "]");
        long beforeParseTimestamp = System.currentTimeMillis();
        boolean responseSuccess = httpResponse.isSucess();
        Object returnObject = null;
        // Stays false unless the HTTP layer reports success.
        boolean success = false;// default is false for any exception and failed response

        try {
            if (responseSuccess) {
                String responseStr = httpResponse.getBody();
                // Bodies are classified by their first and last character: "[1]" becomes a
                // JSONArray, "{}" a JSONObject, and "ok" a JSONObject carrying the code9999 code
                // with the raw text as errMsg. A body shorter than two characters leaves
                // returnObject null.
                if (!TextUtils.isEmpty(responseStr) && responseStr.length() >= 2) {
                    if (responseStr.charAt(0) == '[' && responseStr.charAt(responseStr.length() - 1) == ']') {
                        returnObject = new JSONArray(responseStr);
                    } else if (responseStr.charAt(0) == '{' && responseStr.charAt(responseStr.length() - 1) == '}') {
                        returnObject = new JSONObject(responseStr);
                    } else {
                        // Not JSON: the raw body is passed on as the message
                        returnObject = new JSONObject();
                        ((JSONObject) returnObject).put("errCode", ErrorCode2.code9999.getCode());
                        ((JSONObject) returnObject).put("errMsg", httpResponse.getBody());
                    }
                }
                // Set even when the body was not JSON or was empty, so listeners must check the
                // returned value as well as the success flag.
                success = true;
            } else {
                // A numeric error string such as "404" is used as-is; an empty or non-numeric one
                // falls back to the code9980 code. The body goes into errMsg either way.
                int errCode = 0;
                String strCode = httpResponse.getErrorCode();
                if (TextUtils.isEmpty(strCode)) {
                    errCode = ErrorCode2.code9980.getCode();
                } else {
                    try {
                        errCode = Integer.parseInt(strCode);
                    } catch (Exception e) {
                        errCode = ErrorCode2.code9980.getCode();
                    }
                }
                returnObject = new JSONObject();
                ((JSONObject) returnObject).put("errCode", errCode);
                ((JSONObject) returnObject).put("errMsg", httpResponse.getBody());
            }
        } catch (Exception e) {
            // A JSON parse failure lands here and replaces any partial value with a code9999
            // object holding the exception message; success keeps whatever value it had reached.
            returnObject = new JSONObject();
            try {
                ((JSONObject) returnObject).put("errCode", ErrorCode2.code9999.getCode());
                ((JSONObject) returnObject).put("errMsg", e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        long afterParseTimestamp = System.currentTimeMillis();
        NetConfig.Log("VideoEditor", "[XY-SDK]Parse API[" + request.getMethodName() + "] data, cost[" + (afterParseTimestamp - beforeParseTimestamp) + "]");

        // In debug mode a null result, from an empty or one-character body, logs the raw body
        // instead.
        if (NetConfig.isDebug()) {
            if (returnObject != null) {
                NetConfig.Log("VideoEditor", "[XY-SDK]jsonObject = "
                        + returnObject.toString());
            } else {
                NetConfig.Log("VideoEditor", "[XY-SDK]response Raw= "
                        + httpResponse.getBody());
            }
        }
        // Each call of this method dispatches exactly one result, either here or in the empty-path
        // branch.
        request.dispatchResult(success, returnObject);

        return true;
    }

    /**
     * Same flow as sendPostRequest, with these differences: no timestamp is added to "l", no
     * signature is computed, and the request carries only the named query parameters built below
     * rather than every entry in the map.
     */
    private boolean sendGetRequest(BaseRequest request) {
        String url = request.getPath();
        Map<String, Object> paramsMap = (Map<String, Object>) (Map) request.getParams();
        if (paramsMap == null)
            paramsMap = new LinkedHashMap<>();

        // AppSecret is kept out of the log
        Map<String, Object> loggedParams = new LinkedHashMap<>(paramsMap);
        loggedParams.remove("d");
        NetConfig.Log("VideoEditor", "[XY-SDK]" + loggedParams.toString());

        if (TextUtils.isEmpty(url)) {
            NetConfig.Log("VideoEditor", "[XY-SDK]:" + ErrorCode2.code9913.getDesc());
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("errCode", ErrorCode2.code9913.getCode());
                jsonObject.put("errMsg", ErrorCode2.code9913.getDesc());
            } catch (JSONException e) {
                e.printStackTrace();
            }
            request.dispatchResult(false, jsonObject);
            return false;
        }

        List<NameValuePair> postParams = new ArrayList<>();
        if (paramsMap != null) {
            // Didn't consider multi layer
            Iterator<Map.Entry<String, Object>> iter = paramsMap.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<String, Object> entry = iter.next();
                String key = entry.getKey();
                Object objectValue = entry.getValue();
                if (!TextUtils.isEmpty(key) && objectValue != null) {
                    postParams.add(new BasicNameValuePair(key, objectValue.toString()));
                }
            }
        }

        long beforeExecuteTimestamp = System.currentTimeMillis();
        String methodName = request.getMethodName();
        NetConfig.Log("VideoEditor", "[XY-SDK]Before execute API[" + methodName + "]");
        String strServerURL = url;
        if (useMethodNameInUrl) {
            strServerURL = url + "/" + methodName;
        }

        String countryCode = NetConfig.getParameter("CountryCode");
        String productId = NetConfig.getParameter("ProductId");
        // The query carries the values of keys "a", "b", "c" and "i" under descriptive names, plus
        // country code when non-empty and product id.
        Map<String,String> queryParams = new LinkedHashMap<>();
        if(paramsMap != null) {
            queryParams.put("requestMethod", (String) paramsMap.get("a"));
            queryParams.put("serverVer", (String) paramsMap.get("b"));
            queryParams.put("appKey", (String) paramsMap.get("c"));
            queryParams.put("requestParam", (String) paramsMap.get("i"));
            if (!TextUtils.isEmpty(countryCode)) {
                queryParams.put("countryCode",countryCode);
            }
            queryParams.put("productId",productId);
        }

        Map<String, String> headers = new LinkedHashMap<>();
        if (!TextUtils.isEmpty(countryCode)) {
            headers.put("X-Xiaoying-Security-countryCode", countryCode);
        }
        headers.put("X-Xiaoying-Security-productId", productId);
        if (!TextUtils.isEmpty((String) paramsMap.get("e"))) {
            headers.put("X-Xiaoying-Security-duid", (String) paramsMap.get("e"));
        }
        if (!TextUtils.isEmpty((String) paramsMap.get("f"))) {
            headers.put("X-Xiaoying-Security-auid", (String) paramsMap.get("f"));
        }

        Log.d("fxq", "strServerURL =" + strServerURL);
        // The timeouts come from NetConfig, as in sendPostRequest.
        HttpResponse httpResponse = HttpClient2.execute(0
                , strServerURL
                , headers
                , queryParams
                , NetConfig.getConnectionTimeout()
                , NetConfig.getSocketTimeout()
                , (String) null);
        NetConfig.Log("VideoEditor", "[XY-SDK]After execute API[" + methodName + "], cost[" + (System.currentTimeMillis() - beforeExecuteTimestamp) + "]");
        long beforeParseTimestamp = System.currentTimeMillis();
        boolean responseSuccess = httpResponse.isSucess();
        Object returnObject = null;
        boolean success = false;// default is false for any exception and failed response

        try {
            if (responseSuccess) {
                String responseStr = httpResponse.getBody();
                if (!TextUtils.isEmpty(responseStr) && responseStr.length() >= 2) {
                    if (responseStr.charAt(0) == '[' && responseStr.charAt(responseStr.length() - 1) == ']') {
                        returnObject = new JSONArray(responseStr);
                    } else if (responseStr.charAt(0) == '{' && responseStr.charAt(responseStr.length() - 1) == '}') {
                        returnObject = new JSONObject(responseStr);
                    } else {
                        // Not JSON: the raw body is passed on as the message
                        returnObject = new JSONObject();
                        ((JSONObject) returnObject).put("errCode", ErrorCode2.code9999.getCode());
                        ((JSONObject) returnObject).put("errMsg", httpResponse.getBody());
                    }
                }
                // As in the POST path, success is true for any successful HTTP response, whatever
                // the body held.
                success = true;
            } else {
                int errCode = 0;
                String strCode = httpResponse.getErrorCode();
                if (TextUtils.isEmpty(strCode)) {
                    errCode = ErrorCode2.code9980.getCode();
                } else {
                    try {
                        errCode = Integer.parseInt(strCode);
                    } catch (Exception e) {
                        errCode = ErrorCode2.code9980.getCode();
                    }
                }
                returnObject = new JSONObject();
                ((JSONObject) returnObject).put("errCode", errCode);
                ((JSONObject) returnObject).put("errMsg", httpResponse.getBody());
            }
        } catch (Exception e) {
            returnObject = new JSONObject();
            try {
                ((JSONObject) returnObject).put("errCode", ErrorCode2.code9999.getCode());
                ((JSONObject) returnObject).put("errMsg", e.getMessage());
            } catch (JSONException e2) {
                e2.printStackTrace();
            }
        }

        long afterParseTimestamp = System.currentTimeMillis();
        NetConfig.Log("VideoEditor", "[XY-SDK]Parse API[" + request.getMethodName() + "] data, cost[" + (afterParseTimestamp - beforeParseTimestamp) + "]");

        if (NetConfig.isDebug()) {
            if (returnObject != null) {
                NetConfig.Log("VideoEditor", "[XY-SDK]jsonObject = "
                        + returnObject.toString());
            } else {
                NetConfig.Log("VideoEditor", "[XY-SDK]response Raw= "
                        + httpResponse.getBody());
            }
        }
        request.dispatchResult(success, returnObject);

        return true;
    }

    /**
     * True only when both user values are non-null and non-empty and the ACTIVATE bit (128) is
     * set; for example after setParam("f", "u1") and setParam("h", "t1") it is true, and after
     * setParam("h", null) it is false again.
     */
    private boolean isSessionReady() {
        Object oUid = userParams.get("f");
        Object oToken = userParams.get("h");
        if (oUid != null && oToken != null && !TextUtils.isEmpty(String.valueOf(oUid)) && !TextUtils.isEmpty(String.valueOf(oToken))
                && ((getStateFlags() & STATE_AMID_ACTIVATE) == STATE_AMID_ACTIVATE)) {
            return true;
        }
        return false;
    }

    private int getStateFlags() {
        return stateFlags;
    }

    /**
     * The NetConfig LanguageCode wins when non-empty; otherwise the default Locale's toString
     * form, such as "en_US", is used.
     */
    private String getLanguage() {
        String language = NetConfig.getParameter("LanguageCode");
        if (!TextUtils.isEmpty(language))
            return language;
        Locale locale = Locale.getDefault();
        return locale.toString();
    }

    /**
     * Sends the "ac" operation and, on success, stores the returned token under "h", which
     * activates the session. Returns a plain ApiResponse without sending when the session is
     * already activated or when "f" is null.
     */
    public ApiResponse login(final String type, final String loginId, String accessToken, final String apiName) {
        if ((stateFlags & STATE_AMID_ACTIVATE) != 0) {
            return new ApiResponse();
        }
        // Marks the login as pending; the callback clears this bit whatever the outcome.
        stateFlags |= STATE_AMID_EXIST;

        final String userId = getParam("f");
        if (userId == null) {
            return new ApiResponse();
        }

        // The response subclass rewrites the result before passing it on: a success without an "a"
        // object is turned into a failure with reqCode 1 and a code9980 error object.
        ApiResponse response = new ApiResponse() {
            @Override
            public void onResult(Object target, int reqCode, Object result) {
                stateFlags &= ~STATE_AMID_EXIST;
                if (reqCode == 0 && result != null) {
                    JSONObject json = ((JSONObject) result).optJSONObject("a");
                    if (json != null) {
                        // setParam with a non-null value also sets the ACTIVATE bit, so
                        // isSessionReady can become true from here on.
                        setParam("h", json.optString("a"));
                        loginType = type;
                        loginName = loginId;
                    } else {
                        reqCode = 1;
                        try {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("errCode", ErrorCode2.code9980.getCode());
                            resultJson.put("errMsg", ErrorCode2.code9980.getDesc());
                            result = resultJson;
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }
                    }
                }
                super.onResult(target, reqCode, result);
            }
        };

        // Uses the "a" URL group; if SocialURLMap has no such entry the send helper dispatches a
        // code9913 error instead of calling the network.
        BaseRequest request = buildRequest(getSocialUrl("a"), response);
        request.put("a", "ac");
        // An empty but non-null "f" is only logged as a behaviour event; the request is still sent
        // with it.
        if (TextUtils.isEmpty(userId)) {
            HashMap<String, String> paramsMap = new HashMap<>();
            paramsMap.put("loginType", type);
            paramsMap.put("loginName", loginId);
            paramsMap.put("apiName", apiName);
            UserBehaviorLog.onAliEvent("DEV_API_AC_ERROR", paramsMap);
        }
        request.put("f", userId);
        request.putExtra("a", type);
        request.putExtra("b", loginId);
        if (accessToken != null) {
            request.putExtra("c", accessToken);
        }
        // Language is resolved at send time through getLanguage.
        request.putExtra("d", getLanguage());
        sendPostRequest(request);

        return response;
    }

    /**
     * Keys "f" and "h" read from the user map, "device_h" reads key "h" of the device map, and
     * every other key reads the common map; a missing key gives null.
     */
    public String getParam(String key) {
        HashMap<String, Object> target = null;
        String targetKey = key;
        if ("f".equals(key) || "h".equals(key)) {
            target = userParams;
        } else if ("device_h".equals(key)) {
            target = deviceParams;
            targetKey = "h";
        } else {
            target = commonParams;
        }

        return (String) target.get(targetKey);
    }

    /**
     * Sends the list as Base64 of its default-charset bytes, with NO_WRAP keeping the encoded text
     * on one line; the base params are the common ones only.
     */
    public ApiResponse recordAppList(String appListCP) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(this.getSocialUrl("s"), response);
        request.put("a", "recordapplist");
        request.putExtra("a", Base64.encodeToString(appListCP.getBytes(), Base64.NO_WRAP));
        sendPostRequest(request);

        return response;
    }

    /**
     * An empty secondHash is replaced by the common "e" value; the request then goes out through
     * sendGetRequest, whose query map carries only the fixed keys described there.
     */
    public ApiResponse submitFeedback(String secondHash, String userMsg, String feedDStr, String apkVer, long time, int nFlag) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(this.getSocialUrl("s"), response);
        request.put("a", "sf");
        // This is the pattern for most calls: user values once a session is ready, otherwise the
        // device map's "h" replaces nothing in the common map and is simply added.
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);

        // Without an account, the DUID is sent instead
        request.putExtra("a", TextUtils.isEmpty(secondHash) ? getParam("e") : secondHash);
        request.putExtra("b", userMsg);
        request.putExtra("c", feedDStr);
        request.putExtra("d", apkVer);
        request.putExtra("e", time);
        request.putExtra("f", nFlag);
        sendGetRequest(request);

        return response;
    }

    /**
     * Sends the "tza" operation to the "t" URL group by GET, with the current language as the
     * first extra.
     */
    public ApiResponse queryTranslation(String textSource, String textDestination, String text) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(getSocialUrl("t"), response);
        request.put("a", "tza");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", getLanguage());
        request.putExtra("b", textSource);
        request.putExtra("c", textDestination);
        request.putExtra("d", text);
        sendGetRequest(request);

        return response;
    }

    /**
     * Null source or destination is left out of the extras, while groupCode is always put.
     */
    public ApiResponse queryTranslationGroup(String textSource, String textDestination, String groupCode) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(getSocialUrl("t"), response);
        request.put("a", "tg");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", getLanguage());
        if (textSource != null) {
            request.putExtra("b", textSource);
        }
        if (textDestination != null) {
            request.putExtra("c", textDestination);
        }
        request.putExtra("d", groupCode);
        sendGetRequest(request);

        return response;
    }

    /**
     * The channel is sent as its decimal string, and the optional district and productID values go
     * under full-word extra keys only when non-empty.
     */
    public ApiResponse queryDeliveryInfo(int channel, String channelDirectUrl, String city, String district, String productID) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(this.getSocialUrl("s"), response);
        request.put("a", "yx");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", String.valueOf(channel));
        request.putExtra("b", getLanguage());
        request.putExtra("c", channelDirectUrl);
        request.putExtra("d", city);
        if (!TextUtils.isEmpty(district)) {
            request.putExtra("deliveryType", district);
        }

        if (!TextUtils.isEmpty(productID)) {
            request.putExtra("detailDelivery", productID);
        }
        sendGetRequest(request);

        return response;
    }

    /**
     * Note the extra key order: "g" receives skey and "h" receives timeZone.
     */
    public ApiResponse submitDeviceInfo(String osType, String osVer, String mfr, String model, String locale, String language, String timeZone, String skey) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(this.getSocialUrl("d"), response);
        request.put("a", "dc");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", osType);
        request.putExtra("b", osVer);
        request.putExtra("c", mfr);
        request.putExtra("d", model);
        request.putExtra("e", locale);
        request.putExtra("f", language);
        request.putExtra("g", skey);
        request.putExtra("h", timeZone);
        sendPostRequest(request);

        return response;
    }

    /**
     * True once setParam("device_h", value) has stored a non-null value, and false again after
     * setParam("device_h", null).
     */
    public boolean hasDeviceFlag() {
        return (this.getStateFlags() & STATE_APP_DEVICE_SENT) == STATE_APP_DEVICE_SENT;
    }

    /**
     * Sends the "sb" operation by POST with nine extras "a" to "i", in argument order.
     */
    public ApiResponse submitBindInfo(String osType, String osVer, String phoneOs, String mfr, String model, String sn, String longitude, String latitude,
                                      String preAuid) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(getSocialUrl("s"), response);
        request.put("a", "sb");
        request.putAllParams(isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", osType);
        request.putExtra("b", osVer);
        request.putExtra("c", phoneOs);
        request.putExtra("d", mfr);
        request.putExtra("e", model);
        request.putExtra("f", sn);
        request.putExtra("g", longitude);
        request.putExtra("h", latitude);
        request.putExtra("i", preAuid);
        sendPostRequest(request);

        return response;
    }

    /**
     * Stores or, for a null value, removes a parameter and updates the matching state bits. Keys
     * "f", "h", "e" and "device_h" each have a pair of bits; any other key changes nothing.
     */
    public void setParam(String key, String value) {
        if (userParams == null || (key == null)) {
            return;
        }

        HashMap<String, Object> target = null;
        if ("f".equals(key) || "h".equals(key)) {
            target = userParams;
            if ("f".equals(key)) {
                stateFlags &= ~STATE_AOID_EXIST;
                // For "f": clears bit 16 and sets bit 32 for a non-null value or clears it for
                // null, so stateFlags 16 becomes 32 after setParam("f", "u1").
                stateFlags = value == null ? stateFlags & ~STATE_AOID_BIND : stateFlags | STATE_AOID_BIND;
            } else if ("h".equals(key)) {
                stateFlags &= ~STATE_AMID_EXIST;
                stateFlags = value == null ? stateFlags & ~STATE_AMID_ACTIVATE : stateFlags | STATE_AMID_ACTIVATE;
            }
        } else if ("e".equals(key)) {
            target = commonParams;
            if ("e".equals(key)) {
                stateFlags &= ~STATE_DUID_EXIST;
                stateFlags = value == null ? stateFlags & ~STATE_DUID_SENT : stateFlags | STATE_DUID_SENT;
            }
        } else if ("device_h".equals(key)) {
            // Writes land in the device map under "h", which getParam reads back as "device_h".
            stateFlags &= ~STATE_APP_DEVICE_EXIST;
            stateFlags = value == null ? stateFlags & ~STATE_APP_DEVICE_SENT : stateFlags | STATE_APP_DEVICE_SENT;
            target = deviceParams;
            key = "h";
        }

        // A null value removes the key rather than storing null, so getParam then returns null for
        // it.
        if (target != null) {
            if (value != null) {
                target.put(key, value);
            } else {
                target.remove(key);
            }
        }
    }

    /**
     * Sends the "ad" operation with the user values only when a session is ready; otherwise it
     * clears "h" and returns a plain ApiResponse without sending.
     */
    public ApiResponse activateDevice(String amcPackage, String amcSign) {
        if (!this.isSessionReady()) {
            setParam("h", null);
            return new ApiResponse();
        }

        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(getSocialUrl("a"), response);
        request.put("a", "ad");
        request.putAllParams(userParams);
        request.putExtra("a", amcPackage);
        request.putExtra("b", amcSign);
        sendPostRequest(request);

        // The HTTP call has completed inside sendPostRequest by now, so clearing "h" after it ends
        // the session regardless of the outcome.
        setParam("h", null);
        return response;
    }

    /**
     * A null templateCode and an empty templateVer are left out; language is always sent under
     * "b".
     */
    public ApiResponse queryTemplateStatus(String templateCode, String templateVer) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(getSocialUrl("t"), response);
        request.put("a", "ts");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);

        if (templateCode != null) {
            request.putExtra("a", templateCode);
        }
        if (!TextUtils.isEmpty(templateVer)) {
            request.putExtra("c", templateVer);
        }

        request.putExtra("b", getLanguage());
        sendGetRequest(request);

        return response;
    }

    /**
     * Sends the "tu" operation by GET with the ids, the current language and the given locale.
     */
    public ApiResponse queryTemplateUpdate(String cids, String locale) {
        ApiResponse response = new ApiResponse();
        BaseRequest request = buildRequest(this.getSocialUrl("t"), response);
        request.put("a", "tu");
        request.putAllParams(this.isSessionReady() ? userParams : deviceParams);
        request.putExtra("a", cids);
        request.putExtra("b", getLanguage());
        request.putExtra("c", locale);
        sendGetRequest(request);

        return response;
    }

    /**
     * Binds an account to the device with the "aa2" operation and, on success, stores the returned
     * id under "f". Returns a plain ApiResponse without sending once the BIND bit (32) is set.
     */
    public ApiResponse bindLogin(final String type, final String loginId, String accessToken, String shareAppInstall, String businessCode,
                                 String mbImeiNum) {
        if ((stateFlags & STATE_AOID_BIND) != 0) {
            return new ApiResponse();
        }
        // Marks the bind as pending; the callback clears it whatever the outcome.
        stateFlags |= STATE_AOID_EXIST;

        loginType = type;
        loginName = loginId;

        ApiResponse response = new ApiResponse() {
            @Override
            public void onResult(Object target, int reqCode, Object result) {
                stateFlags &= ~STATE_AOID_EXIST;
                if (reqCode == 0 && result != null) {
                    // A success whose "a" value is missing or empty becomes a failure with reqCode
                    // 1 and a code9980 error object.
                    String uid = (String) ((JSONObject) result).opt("a");
                    if (!TextUtils.isEmpty(uid)) {
                        setParam("f", uid);
                    } else {
                        reqCode = 1;
                        try {
                            JSONObject resultJson = new JSONObject();
                            resultJson.put("errCode", ErrorCode2.code9980.getCode());
                            resultJson.put("errMsg", ErrorCode2.code9980.getDesc());
                            result = resultJson;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                super.onResult(target, reqCode, result);
            }
        };

        // Works on a copy so that adding "h" here leaves commonParams unchanged for other calls.
        HashMap<String, Object> params = new LinkedHashMap<>(commonParams);
        String amid = getParam("device_h");
        // When no device value is stored this puts null, and the POST helper skips null values
        // when building the sent list.
        params.put("h", amid);

        BaseRequest request = buildRequestWithParams(getSocialUrl("a"), params, response);
        request.put("a", "aa2");
        request.putExtra("a", type);
        request.putExtra("b", loginId);
        if (accessToken != null) {
            request.putExtra("c", accessToken);
        }
        if (shareAppInstall != null) {
            request.putExtra("d", shareAppInstall);
        }

        if (businessCode != null) {
            request.putExtra("e", businessCode);
        }
        if (!TextUtils.isEmpty(mbImeiNum)) {
            request.putExtra("f", mbImeiNum);
        }
        // Result handling happens in the overridden onResult above, through the listener set on
        // the request.
        sendPostRequest(request);

        return response;
    }
}
