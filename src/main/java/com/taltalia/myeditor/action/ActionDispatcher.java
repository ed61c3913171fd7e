package com.taltalia.myeditor.action;

import android.content.Context;
import android.os.Bundle;

/**
 * Plain action callbacks (ActionManager.register): called with the action's key, result and data.
 */
public class ActionDispatcher {

    public interface Callback {
        void onAction(Context context, String action, int type, Bundle params);
    }
}
