/*
 * Gives each observer from a shared list the activity, then registers it on that activity's
 * lifecycle; a null activity does nothing.
 */
package com.taltalia.myeditor.router.lifecycle;

import java.util.List;

import androidx.fragment.app.FragmentActivity;

@Deprecated
public class BizMainActivityLifeCycleManager {

    /**
     * 初始化MainActivity，注册各生命周期观察者
     * @param mainActivity MainActivity
     */
    public static void init(FragmentActivity mainActivity) {
        if (mainActivity == null) {
            return;
        }
        final List<BaseMainActivityLifeCycle> observeList = LifeCycleConstant.getMainActivityObserveList();
        for (BaseMainActivityLifeCycle lifeCycle : observeList) {
            // Init runs first so the observer already has the activity when addObserver replays
            // any lifecycle events it missed.
            lifeCycle.init(mainActivity);
            mainActivity.getLifecycle().addObserver(lifeCycle);
        }
    }

}
