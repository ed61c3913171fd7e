/*
 * Callback through which a named service reports typed notifications with a Bundle.
 */
package com.taltalia.myeditor.f;

import android.os.Bundle;

public interface ServiceExecuteListener {
    public void onExecuteServiceNotify(String serviceName, int notifyType, Bundle data);
}
