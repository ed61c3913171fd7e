package com.taltalia.myeditor.router.lifecycle;

import android.content.Context;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * A module's hook into the home activity's lifecycle: BizMainActivityLifeCycleManager hands it
 * the activity and adds it as a lifecycle observer.
 */
public abstract class BaseMainActivityLifeCycle implements IProvider, LifecycleObserver {

    protected FragmentActivity mActivity;

    @Override
    public void init(Context context) {
    }

    public void init(FragmentActivity activity) {
        this.mActivity = activity;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_CREATE)
    public void onCreate() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_PAUSE)
    public void onPause() {
    }

    /**
     * The activity is gone: the observer is removed and the reference dropped.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    public void onDestroy() {
        if (mActivity != null) {
            mActivity.getLifecycle().removeObserver(this);
        }
        mActivity = null;
    }
}
