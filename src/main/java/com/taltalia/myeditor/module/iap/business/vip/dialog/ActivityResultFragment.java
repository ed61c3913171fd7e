/*
 * Launches an activity for a result through a headless fragment attached to the given
 * FragmentActivity, so the host activity needs no result handling of its own. Companion.start
 * finds or adds the fragment under a fixed tag and calls startActivityForResult, which this class
 * overrides to wait until the fragment is resumed before the real launch. When the launched
 * activity returns result code 3438, the fragment finishes its host activity; any other result is
 * ignored.
 */
package com.taltalia.myeditor.module.iap.business.vip.dialog;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import android.content.Intent;
import android.os.Bundle;

import java.util.HashMap;

public final class ActivityResultFragment extends Fragment {
    public static final Companion Companion = new Companion();
    private HashMap _$_findViewCache;

    public static final void startForResult(FragmentActivity activity, Intent intent) {
        Companion.start(activity, intent);
    }

    public void _$_clearFindViewByIdCache() {
        HashMap hashMap = this._$_findViewCache;
        if (hashMap != null) {
            hashMap.clear();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // VipOpenSuccActivityStyle sets 3438 when it was opened from editing, so confirming there
        // closes the launching activity too.
        if (resultCode == 3438) {
            FragmentActivity activity = getActivity();
            if (activity != null) {
                activity.finish();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        _$_clearFindViewByIdCache();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // the launch is deferred until the fragment is resumed
        Runnable startOnResume = () -> super.startActivityForResult(intent, requestCode);
        // A freshly added fragment is committed asynchronously and may not be resumed yet, so the
        // launch waits for ON_RESUME; the observer then removes itself, so each call launches
        // exactly once.
        getLifecycle().addObserver(new LifecycleObserver() {
            @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
            public final void onResume() {
                startOnResume.run();
                ActivityResultFragment.this.getLifecycle().removeObserver(this);
            }
        });
    }

    public static final class Companion {
        private Companion() {
        }

        public final void start(FragmentActivity fragmentActivity, Intent intent) {
            FragmentManager supportFragmentManager = fragmentActivity.getSupportFragmentManager();
            // The tag lookup keeps one fragment per activity; repeated calls reuse it rather than
            // stacking new ones.
            Fragment fragment = supportFragmentManager.findFragmentByTag("FragmentForActivityResult");
            if (fragment == null) {
                fragment = new ActivityResultFragment();
                fragment.setArguments(new Bundle());
                supportFragmentManager.beginTransaction().add(fragment, "FragmentForActivityResult").commitAllowingStateLoss();
            }
            fragment.startActivityForResult(intent, 1326);
        }
    }
}
