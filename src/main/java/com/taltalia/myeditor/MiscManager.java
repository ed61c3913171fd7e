/*
 * Holds a process-wide MiscManager singleton that stores one AppMiscListener and releases cached
 * helpers, plus static fields for the last action and target. clearCaches reads the application
 * through VivaBaseApplication.getInstance, so that instance must be set before it runs.
 */
package com.taltalia.myeditor;

import android.content.Context;
import android.content.Intent;

import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.community.ICommunityService;
import com.taltalia.myeditor.tasks.CacheHelper;
import com.taltalia.myeditor.tasks.NavigatorHelper;

public class MiscManager {

    private AppMiscListener listener;

    private MiscManager() {
    }

    public static MiscManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialization makes that lazy creation thread-safe.
     */
    private static class SingletonHolder {
        private static MiscManager INSTANCE = new MiscManager();


    }


    /**
     * Volatile so a write from one thread is seen by readers on others; both fields start as
     * placeholder strings.
     */
    public static volatile String lastAction = "NONE";
    public static volatile String lastTarget = "NONE_TARGET";


    public static void startWakeupActivity(Context ctx) {
        // No component or flags are set, so the action must resolve through an intent filter, and
        // a non-activity context needs FLAG_ACTIVITY_NEW_TASK.
        Intent intent = new Intent("action_launch_xiaoying_wakeup");
        ctx.startActivity(intent);
    }


    /**
     * Only one listener is kept; a later call replaces the earlier one, and null clears it.
     */
    public void setListener(AppMiscListener listener) {
        this.listener = listener;
    }

    public AppMiscListener getListener() {
        return listener;
    }


    public void clearCaches() {
        CacheHelper.release(VivaBaseApplication.getInstance());
        NavigatorHelper.release(VivaBaseApplication.getInstance());
        ICommunityService communityService = BizServiceManager
                .getService(ICommunityService.class);
        // The community service is optional; when none is registered, publishing is not stopped.
        if (communityService != null) {
            communityService.stopAllPublish(VivaBaseApplication.getInstance());
        }
    }


}
