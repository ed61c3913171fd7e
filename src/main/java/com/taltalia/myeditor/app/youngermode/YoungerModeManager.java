/*
 * Tracks how long the app is used while younger mode is on, using a polling task on the main
 * thread. init registers activity callbacks: resume and pause flip the foreground flag, and that
 * reschedules the poll. Each poll charges elapsed time to YoungerModePrefs and resets the counters
 * on a new day. When the restricted time or the usage limit is reached, it opens the younger-mode
 * setting screen through AppRouter and stops polling.
 */
package com.taltalia.myeditor.app.youngermode;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.taltalia.myeditor.common.ResultListener;
import com.taltalia.myeditor.router.AppRouter;
import com.taltalia.myeditor.util2.TimeFormatter;

import java.util.Date;

/**
 * 青少年模式检测
 */

public class YoungerModeManager {

    /**
     * Declared volatile so the double-checked locking in getInstance hands other threads a fully
     * built object.
     */
    private static volatile YoungerModeManager instance;

    private ResultListener resultListener;

    private boolean pendingCheck = false;

    /**
     * Foreground state recorded by the previous poll, so a poll can tell that a transition
     * happened.
     */
    private boolean lastForeground = false;
    private boolean foreground;
    /**
     * checkYoungerMode clears this flag when it opens the setting screen, so the lifecycle
     * callbacks stop driving polls until setActive(true) is called.
     */
    private boolean active = false;


    /**
     * Set by init and used as the launch context for AppRouter.
     */
    private Context mContext;

    /**
     * 单例模式
     */
    public static YoungerModeManager getInstance(){

        if(null == instance){

            synchronized (YoungerModeManager.class){

                if(instance == null){
                    instance = new YoungerModeManager();
                }
            }

        }
        return instance;
    }

    private YoungerModeManager(){}

    /**
     * On a foreground change, the poll charges 1000 ms and records the new state. While the app
     * stays in the foreground, it charges 5000 ms each run. While it stays in the background, the
     * loop ends. Example: after a resume, the first run sees false to true and charges 1000; later
     * runs charge 5000 every 5 s.
     */
    private Runnable pollTask = new Runnable() {
        @Override
        public void run() {
            if (YoungerModeManager.this.foreground != YoungerModeManager.this.lastForeground) {
                checkYoungerMode(1000);
                YoungerModeManager.this.lastForeground = YoungerModeManager.this.foreground;
            } else if (YoungerModeManager.this.foreground) {
                checkYoungerMode(5000);
            } else {
                // Nothing is reposted here, so polling stays stopped until setForeground is called
                // again.
                mHandler.removeCallbacks(pollTask);
            }
        }
    };



    /**
     * Charges timeout ms of usage and reposts pollTask after the same delay, unless a limit stops
     * it.
     */
    private void checkYoungerMode(int timeout) {
        // A new day: reset the usage counters
        if (!TimeFormatter.isToday(new Date(YoungerModePrefs.getInstance().getLastResetTime()))) {
            YoungerModePrefs.getInstance().resetUsedTime();
            YoungerModePrefs.getInstance().setLastResetTime(System.currentTimeMillis());
            YoungerModePrefs.getInstance().setRestrictedTimeChecked(false);
        }
        // The checked flag is cleared above at each new day.
        if (YoungerModeHelper.isRestrictedTime() && !YoungerModePrefs.getInstance().isRestrictedTimeChecked()) {
            YoungerModePrefs.getInstance().addUsedTime(2400000L);
            AppRouter.startYoungerModeSetting(this.mContext, 4);
            mHandler.removeCallbacks(this.pollTask);
            active = false;
        } else if (!YoungerModePrefs.getInstance().addUsedTime((long) timeout)) {
            AppRouter.startYoungerModeSetting(this.mContext, 3);
            mHandler.removeCallbacks(this.pollTask);
            active = false;
        } else {
            mHandler.postDelayed(this.pollTask, (long) timeout);
        }
    }

    public void setResultListener(ResultListener resultListener) {
        this.resultListener = resultListener;
    }

    private Handler mHandler = new Handler(Looper.getMainLooper());


    /**
     * Only pending polls are dropped; the flags stay, so a later setForeground restarts polling.
     */
    public void release(){
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
        }
    }

    public ResultListener getResultListener() {
        return resultListener;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    /**
     * Removing first leaves a single pending poll.
     */
    public void setForeground(boolean foreground) {
        this.foreground = foreground;
        if (mHandler != null) {
            mHandler.removeCallbacks(pollTask);
            mHandler.postDelayed(pollTask, 1000);
        }
    }

    public void init(final Context context) {
        mContext = context;
        // Polling starts at once only if setActive(true) ran before init.
        if (YoungerModePrefs.getInstance().isYoungerMode() && active) {
            setForeground(true);
        }

        ((Application) context.getApplicationContext()).registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityStarted(Activity activity) {
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // A switch between activities pauses one and resumes the next, so the poll is
                // reposted with a 1 s delay.
                if (YoungerModePrefs.getInstance().isYoungerMode() && active) {
                    setForeground(true);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                if (YoungerModePrefs.getInstance().isYoungerMode() && active) {
                    setForeground(false);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
            }
        });
    }
}
