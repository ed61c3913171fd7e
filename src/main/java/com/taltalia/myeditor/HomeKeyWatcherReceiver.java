/*
 * Logs every broadcast action it receives and, for a system-dialog-close broadcast, reads and logs
 * the "reason" extra. Only a "homekey" reason changes state, by marking NotchUtil to re-judge
 * notch mode. The other reasons, "recentapps", "lock" and "assist", are just logged.
 */
package com.taltalia.myeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.utils.NotchUtil;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class HomeKeyWatcherReceiver extends BroadcastReceiver {

    public static final Companion companion = new Companion(null);

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Kotlin null checks throw before any logging if the context or intent is null.
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(intent, "intent");
        String action = intent.getAction();
        LogUtilsV2.i("onReceive: action: " + action);
        // areEqual compares null-safely, so a null action skips this block and a null reason
        // reaches the final return.
        if (Intrinsics.areEqual("android.intent.action.CLOSE_SYSTEM_DIALOGS", action)) {
            String stringExtra = intent.getStringExtra("reason");
            StringBuilder sb = new StringBuilder();
            sb.append("reason: ");
            sb.append(stringExtra);
            LogUtilsV2.i(sb.toString());
            if (Intrinsics.areEqual("homekey", stringExtra)) {
                LogUtilsV2.i("homekey");
                // This is the only branch with a side effect beyond logging.
                NotchUtil.setNeedJudgeNotchModeNext();
            } else if (Intrinsics.areEqual("recentapps", stringExtra)) {
                LogUtilsV2.i("long press home key or activity switch");
            } else {
                // Only "lock" and "assist" reasons are logged; others are ignored
                String reason = "lock";
                // Example: with "assist" this test fails, reason becomes "assist", the inner test
                // passes, and "assist" is logged; "voice" would return.
                if (!Intrinsics.areEqual("lock", stringExtra)) {
                    reason = "assist";
                    if (!Intrinsics.areEqual("assist", stringExtra)) {
                        return;
                    }
                }
                LogUtilsV2.i(reason);
            }
        }
    }
}
