// Stand-in for the engine SDK's face landmark component (com.dordeno.mobile.component.facelandmark):
// it has no model, so after init it finds no landmarks; see stubs/xiaoying/README.
package com.dordeno.mobile.component.facelandmark;

import android.content.Context;

public class FaceLandmarkManager {
    private static Context appContext;

    public static void init(Context context) {
        appContext = context == null ? null : context.getApplicationContext();
    }

    public static boolean isInitialized() {
        return appContext != null;
    }
}
