/*
 * Holds one API request's path, optional salt, query params, headers and extras, and forwards its
 * outcome to a single Listener. Params and headers keep insertion order, while extras are sorted
 * by key. Params and headers are stored as strings through toString, extras keep their objects,
 * and a null key or value passed to put, putHeader or putExtra is dropped.
 */
package com.jaldeno.api;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

public class BaseRequest {
    protected String path;
    protected String salt = null;
    protected Map<String, String> params;
    protected Map<String, String> headers;
    protected TreeMap<String, Object> extras = new TreeMap();
    protected Listener listener = null;

    public BaseRequest() {
        this.params = new LinkedHashMap();
        this.headers = new LinkedHashMap();
    }

    public interface  Listener{
        public void onResult(Object requestObj, int errorCode, Object valueObj);
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setSalt(String salt) {
        this.salt = salt;
    }

    public void setListener(Listener listener) {
        this.listener = listener;
    }

    /**
     * Maps success to error code 0 and failure to 1, then hands this request to the listener.
     * Nothing happens when no listener is set, and an exception thrown by the listener is printed
     * rather than passed to the caller.
     */
    public void dispatchResult(boolean isOK, Object isObj) {
        if (this.listener != null) {
            int errorCode;
            if (isOK) {
                errorCode = 0;
            } else {
                errorCode = 1;
            }
            try {
                this.listener.onResult(this, errorCode, isObj);
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }
    }

    /**
     * Entries with null values are skipped, and a repeated key overwrites the earlier value.
     */
    public void putAllParams(Map<String,Object> map){
        if (map != null && (map.entrySet() != null)) {
            for (Map.Entry<String,Object> entry : map.entrySet()) {
                if (entry != null && entry.getValue() != null) {
                    this.params.put(entry.getKey(), entry.getValue().toString());
                }
            }
        }
    }
    public Map<String, String> getParams() {
        return this.params;
    }

    public String getPath() {
        return this.path;
    }
    /**
     * Reads the method name from the "a" param, so it is null until that param is put.
     */
    public String getMethodName() {
        if (this.params == null) {
            return null;
        }
        return this.params.get("a");
    }


    public void put(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        params.put(key, value.toString());
    }

    public void putHeader(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        headers.put(key, value.toString());
    }

    public void putExtra(String key, Object value) {
        if (key == null || value == null) {
            return;
        }
        this.extras.put(key, value);
    }
}
