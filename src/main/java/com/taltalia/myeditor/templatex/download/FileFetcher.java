/*
 * Contract for fetching a URL to a path, with a listener that reports the outcome through one of
 * three callbacks.
 */
package com.taltalia.myeditor.templatex.download;

public interface FileFetcher {
    void fetch(String path,String url,FileFetcher.FetchListener listener);

    interface FetchListener {
        void onError(String url, int errorCode, String errorMsg);
        void onFailure(String path);
        void onSuccess(String path);
    }
}
