/*
 * Application lifecycle hook for the user module that adds nothing beyond the base onCreate.
 */
package com.taltalia.myeditor.biz.user;

import com.taltalia.myeditor.router.lifecycle.BaseApplicationLifeCycle;

public class UserApplicationLifeCycleImpl extends BaseApplicationLifeCycle {

    @Override
    public void onCreate() {
        super.onCreate();
    }
}
