/*
 * Drops the calling thread to background priority and loads the user's projects only when
 * UserServiceProxy reports a non-empty user id.
 */
package com.taltalia.myeditor.editor.startup;

import android.content.Context;
import android.os.Process;
import android.text.TextUtils;

import com.taltalia.myeditor.background.BackgroundTaskFlags;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.project.UserProjectLoader;

public class UserDataLoader {

    private Context appContext;

    public UserDataLoader(Context appContext) {
        this.appContext = appContext;
    }

    public void run() {
        try {

            // The priority change stays on this executor thread, so the later steps in runAllTasks
            // also run at background priority.
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
            if (!TextUtils.isEmpty(UserServiceProxy.getUserId())) {
                UserProjectLoader.load(appContext);
            }
            
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // Flag 4 is raised even when there is no user or loading throws.
            BackgroundTaskFlags.setTaskFlag(4, true);
        }
    }
}
