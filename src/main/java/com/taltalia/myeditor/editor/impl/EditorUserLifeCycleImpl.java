/*
 * After a logout, reloads templates and reruns the app's post-init tasks on an RxJava IO thread,
 * so the logout callback returns without waiting for that work.
 */
package com.taltalia.myeditor.editor.impl;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.editor.startup.AppStarter;
import com.taltalia.myeditor.router.user.BaseUserLifeCycle;
import com.taltalia.myeditor.template.effect.TemplateManager;

import io.reactivex.schedulers.Schedulers;

public class EditorUserLifeCycleImpl extends BaseUserLifeCycle {

    @Override
    public void onLogoutSuccess() {
        super.onLogoutSuccess();
        Schedulers.io().scheduleDirect(new Runnable() {
            @Override
            public void run() {
                asyncTask();
            }
        });

    }

    private void asyncTask() {
        // Templates are torn down before init so the reload starts fresh, and post-init tasks run
        // only once templates are set up again.
        TemplateManager.uninit();
        TemplateManager.init();
        AppStarter.postInitTask(VivaBaseApplication.getInstance());
    }

}
