/*
 * Wraps a Context so that audio service lookups go to the application context, while every other
 * service lookup goes through the wrapped base context.
 */
package com.taltalia.myeditor;

import android.content.Context;
import android.content.ContextWrapper;

public class AudioContextWrapper extends ContextWrapper {
    AudioContextWrapper(Context base) {
        super(base);
    }

    public static ContextWrapper wrap(Context context) {
        return new AudioContextWrapper(context);
    }

    /**
     * The AudioManager comes from the application-wide context rather than from the wrapped one,
     * such as an activity.
     */
    @Override
    public Object getSystemService(String name) {
        if (Context.AUDIO_SERVICE.equals(name)) {
            return getApplicationContext().getSystemService(name);
        }
        return super.getSystemService(name);
    }
}
