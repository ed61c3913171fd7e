/*
 * Source of device and user ids and tokens, plus a language, for the request layer.
 */
package com.taltalia.myeditor.apicore;

public interface SessionProvider {
    String getDeviceId();

    String getDeviceToken();

    String getLanguage();

    String getUserId();

    String getUserToken();
}
