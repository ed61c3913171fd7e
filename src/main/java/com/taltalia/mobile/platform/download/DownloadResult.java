/*
 * Failure details handed to DownloadCallback.onError; errorCode stays 0 unless it is set.
 */
package com.taltalia.mobile.platform.download;

import okhttp3.Response;

public class DownloadResult {
    public int errorCode = 0;

    public String errorMessage;

    public String errorDetail;

    public Response response;
}
