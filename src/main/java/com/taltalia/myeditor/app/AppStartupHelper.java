/*
 * Holds one shared instance in a static field; its init method takes a Context and runs no
 * statements.
 */
package com.taltalia.myeditor.app;

import android.content.Context;

public final class AppStartupHelper {
    public static final AppStartupHelper instance = new AppStartupHelper();

    private AppStartupHelper() {
    }

    public final void init(Context context) {
    }
}
