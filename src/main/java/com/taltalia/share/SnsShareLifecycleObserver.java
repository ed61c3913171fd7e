package com.taltalia.share;

import adxcore.lifecycle.j;
import adxcore.lifecycle.p;
import adxcore.lifecycle.y;

import com.taltalia.sns.base.share.ShareHandler;

public class SnsShareLifecycleObserver implements p {

    private ShareHandler handler;

    public SnsShareLifecycleObserver(ShareHandler handler) {
        this.handler = handler;
    }

    @y(nt = j.a_2.ON_DESTROY)
    protected void onActivityDestroy(){
        if(null!=handler){
            handler.releaseAll();
            handler = null;
        }
    }
}
