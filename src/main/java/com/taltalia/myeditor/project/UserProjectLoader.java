package com.taltalia.myeditor.project;

import android.content.Context;
import android.os.Bundle;

import com.taltalia.mobile.engine.project.ProjectManager;

/**
 * Loads the signed-in user's saved projects into the engine's project list: at start-up when a
 * user is signed in (load), and right after a sign-in (onUserLogin).
 */
public class UserProjectLoader {

    private static volatile String lastAccountType;

    /** Scans the project folder and refreshes the project table. */
    public static void load(Context context) {
        if (context == null) {
            return;
        }
        ProjectManager.getInstance().synchronizeWith(context.getApplicationContext() != null
                ? context.getApplicationContext() : context);
    }

    /**
     * After a sign-in: remembers the account type and loads the user's projects; with
     * fromBackground the load runs on its own thread.
     */
    public static void onUserLogin(final Context context, String accountType, Bundle loginExtras, boolean fromBackground) {
        lastAccountType = accountType;
        if (fromBackground) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    load(context);
                }
            }, "UserProjectLoader").start();
        } else {
            load(context);
        }
    }

    /** The account type of the last sign-in in this process, or null. */
    public static String getLastAccountType() {
        return lastAccountType;
    }
}
