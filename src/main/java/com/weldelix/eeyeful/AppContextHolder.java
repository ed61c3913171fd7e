/*
 * Holds the application context that InitContentProvider stores at creation.
 */
package com.weldelix.eeyeful;

import android.content.Context;

public class AppContextHolder {
    static Context applicationContext;

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
