/*
 * Callback that receives an activity together with a string to act on.
 */
package com.taltalia.myeditor.apicore;

import android.app.Activity;

public interface ActivityUrlHandler {
    void handle(Activity activity, String str);
}
