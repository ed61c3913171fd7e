/*
 * Receives the template load outcome, refreshes the project database and completes the Single
 * emitter from InitSubscriber with true on success or false on failure. The refresh hooks it
 * passes call back into the two static senders here. Each sender broadcasts the refresh action
 * locally and then posts a sticky ToggleState event.
 */
package com.taltalia.myeditor.app;

import android.content.Intent;

import com.taltalia.mobile.component.template.TemplateDownloadCallback;
import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.state.ToggleState;

import io.reactivex.SingleEmitter;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import org.greenrobot.eventbus.EventBus;

class TemplateSyncCallback implements TemplateDownloadCallback {
    final TemplateInitHelper helper;
    final SingleEmitter emitter;
    final long startTime;

    TemplateSyncCallback(TemplateInitHelper helper, long startTime, SingleEmitter emitter) {
        this.helper = helper;
        this.startTime = startTime;
        this.emitter = emitter;
    }

    @Override
    public void onFailure(int code, String message) {
        long costTime = System.currentTimeMillis() - this.startTime;
        ProjectManager.getInstance().refreshProjectDb(VivaBaseApplication.getInstance().getApplicationContext(), ProjectDbRefreshActionAlt.INSTANCE);
        // Emitting is skipped once the zip is disposed; the database refresh still starts first.
        if (!emitter.isDisposed()) {
            // A failed load completes the Single with a value rather than an error, so the zip
            // reaches onSuccess with false.
            emitter.onSuccess(false);
        }
    }

    @Override
    public void onSuccess() {
        long costTime = System.currentTimeMillis() - this.startTime;
        ProjectManager.getInstance().refreshProjectDb(VivaBaseApplication.getInstance().getApplicationContext(), ProjectDbRefreshAction.INSTANCE);
        if (!emitter.isDisposed()) {
            emitter.onSuccess(true);
        }
    }

    static void sendProjectRefreshBroadcast() {
        // Local broadcast only reaches receivers in this app; the sticky post is also delivered to
        // EventBus subscribers that register later.
        Intent intent = new Intent("action_project_db_refresh");
        LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intent);
        EventBus.getDefault().postSticky(new ToggleState());
    }

    static void sendProjectRefreshBroadcastAlt() {
        // Same action and event as sendProjectRefreshBroadcast.
        Intent intentAlt = new Intent("action_project_db_refresh");
        LocalBroadcastManager.getInstance(VivaBaseApplication.getInstance()).sendBroadcast(intentAlt);
        EventBus.getDefault().postSticky(new ToggleState());
    }
}
