/*
 * Releases a share handler when the observed lifecycle reaches ON_DESTROY. It then drops its
 * reference, so releaseAll runs at most once per observer.
 */
package com.taltalia.share;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;

import com.taltalia.sns.base.share.ShareHandler;

public class SnsShareLifecycleObserver implements LifecycleObserver {

    private ShareHandler handler;

    public SnsShareLifecycleObserver(ShareHandler handler) {
        this.handler = handler;
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    protected void onActivityDestroy(){
        // A null handler, as passed when no sns type matched, is ignored.
        if(null!=handler){
            handler.releaseAll();
            handler = null;
        }
    }
}
