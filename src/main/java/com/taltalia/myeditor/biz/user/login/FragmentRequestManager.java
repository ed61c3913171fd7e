/*
 * Makes sure each FragmentManager gets at most one headless SnsLoginFragment, added under a fixed
 * tag, and lets callers find that fragment again. commitAllowingStateLoss does not add the
 * fragment immediately, so a tag lookup right after adding can miss it. To cover that gap, the new
 * fragment is also kept in pendingFragments until a message on the main looper removes the entry.
 * findFragment checks the tag first and the pending map second, and returns null for a destroyed
 * activity.
 */
package com.taltalia.myeditor.biz.user.login;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import android.app.Activity;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.HashMap;
import java.util.Map;

public class FragmentRequestManager implements Handler.Callback {
    private static final FragmentRequestManager sInstance = new FragmentRequestManager();

    final Map<FragmentManager, SnsLoginFragment> pendingFragments = new HashMap<>();
    private final Handler handler;

    FragmentRequestManager() {
        handler = new Handler(Looper.getMainLooper(), this);
    }

    public static FragmentRequestManager getInstance() {
        return sInstance;
    }

    /**
     * Activity.isDestroyed exists only from API 17 (JELLY_BEAN_MR1); on older versions every
     * activity is treated as alive.
     */
    private static boolean isActivityAlive(Activity activity) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return true;
        } else {
            return !activity.isDestroyed();
        }
    }

    void addFragment(FragmentManager fragmentManager) {
        SnsLoginFragment current = (SnsLoginFragment) fragmentManager.findFragmentByTag("com.jaldeno.request.sns.login");
        if (current == null) {
            // Covers the window between the commit and the transaction actually running, so
            // repeated calls in that window do not add a second fragment.
            current = pendingFragments.get(fragmentManager);
            if (current == null) {
                current = new SnsLoginFragment();
                pendingFragments.put(fragmentManager, current);
                fragmentManager.beginTransaction().add(current, "com.jaldeno.request.sns.login").commitAllowingStateLoss();
                // Queued on the main looper after the commit, so the pending entry is dropped
                // after the transaction has had its turn to run.
                handler.obtainMessage(2, fragmentManager).sendToTarget();
            }
        }
    }

    @Override
    public boolean handleMessage(Message message) {
        boolean handled = false;
        switch (message.what) {
            // Message 2 removes the pending entry and falls through to default, returning true;
            // any other message returns false, so the Handler treats it as unhandled.
            case 2:
                FragmentManager fm = (FragmentManager) message.obj;
                pendingFragments.remove(fm);
                handled = true;
            default:
                return handled;
        }
    }

    public void attachActivity(FragmentActivity activity) {
        if (!isActivityAlive(activity)) {
            return;
        }
        addFragment(activity.getSupportFragmentManager());
    }

    public SnsLoginFragment findFragment(FragmentActivity activity) {
        if (!isActivityAlive(activity)) {
            return null;
        }
        FragmentManager fm = activity.getSupportFragmentManager();
        SnsLoginFragment current = (SnsLoginFragment) fm.findFragmentByTag("com.jaldeno.request.sns.login");
        if (current == null) {
            current = pendingFragments.get(fm);
        }
        return current;
    }
}
