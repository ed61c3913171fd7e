package com.taltalia.myeditor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.app.ApplicationBase;
import com.taltalia.myeditor.app.ApplicationInitWrapper;
import com.taltalia.myeditor.app.config.AppConfig;

/**
 * Base activity of the app's screens. It listens (through LocalBroadcastManager) for the app-wide
 * "finish" broadcast, which closes the screen, and for the restart broadcast sent after a language
 * change, which applies the saved locale as the start does and recreates the screen. A screen
 * that hands its work to a biz action (a todo download) can swap the finish receiver for the
 * biz-action receiver, which closes the screen when that action reports it is done.
 */
public class EventActivity extends AppCompatActivity {

    public static final String ACTION_FINISH_ALL = "com.taltalia.myeditor.finish_all";
    public static final String ACTION_RESTART = "com.taltalia.myeditor.restart";
    public static final String ACTION_BIZ_DONE = "com.taltalia.myeditor.biz_action_done";

    /**
     * Longest time a screen waits in waitForApplicationInit for the background start to finish.
     */
    private static final long APP_INIT_WAIT_MS = 3000L;

    private BroadcastReceiver finishReceiver;
    private BroadcastReceiver bizActionReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        registerFinishReceiver();
    }

    @Override
    protected void onDestroy() {
        unregisterFinishReceiver();
        unregisterBizActionReceiver();
        super.onDestroy();
    }

    /**
     * Blocks until the application's background start (ApplicationInitWrapper.initAsync) has
     * finished, at most APP_INIT_WAIT_MS, so a screen opened early (process restored on this
     * screen) finds the app set up.
     */
    protected void waitForApplicationInit() {
        // Counts the sleeps rather than reading SystemClock, which stands still on a paused test looper.
        for (long waited = 0; !ApplicationBase.asyncInitFinished && waited < APP_INIT_WAIT_MS; waited += 20) {
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /**
     * Lets the window draw into the display cutout (notch) area on devices that have one.
     */
    protected void adjustNotchDevice() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P && getWindow() != null) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
    }

    /**
     * Loads the data saved by earlier launches (the remote app config) before the screen uses it.
     */
    protected void getDataSave() {
        AppConfig.getInstance().load(getApplicationContext());
    }

    private void registerFinishReceiver() {
        if (finishReceiver != null) {
            return;
        }
        finishReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_RESTART.equals(intent.getAction())) {
                    ApplicationInitWrapper.applyLocale(getApplication());
                    recreate();
                } else {
                    finish();
                }
            }
        };
        IntentFilter filter = new IntentFilter();
        filter.addAction(ACTION_FINISH_ALL);
        filter.addAction(ACTION_RESTART);
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(finishReceiver, filter);
    }

    public void unregisterFinishReceiver() {
        if (finishReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(finishReceiver);
            finishReceiver = null;
        }
    }

    public void regBizActionReceiver() {
        if (bizActionReceiver != null) {
            return;
        }
        bizActionReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (ACTION_BIZ_DONE.equals(intent.getAction())) {
                    finish();
                } else {
                    onReceiveProcess(intent);
                }
            }
        };
        IntentFilter filter = new IntentFilter(ACTION_BIZ_DONE);
        String[] actions = getActions();
        if (actions != null) {
            for (String action : actions) {
                if (action != null) {
                    filter.addAction(action);
                }
            }
        }
        LocalBroadcastManager.getInstance(getApplicationContext()).registerReceiver(bizActionReceiver, filter);
    }

    /**
     * Extra local-broadcast actions this screen handles while its biz-action receiver is
     * registered (regBizActionReceiver); none by default.
     */
    protected String[] getActions() {
        return null;
    }

    /** Handles one of getActions()' broadcasts; nothing by default. */
    protected void onReceiveProcess(Intent intent) {
    }

    private void unregisterBizActionReceiver() {
        if (bizActionReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(bizActionReceiver);
            bizActionReceiver = null;
        }
    }
}
