/*
 * Turns the template load into an RxJava Single. On subscribe, it passes the emitter and the saved
 * start time to TemplateInitHelper.runTemplateSync, and TemplateSyncCallback later emits the
 * result.
 */
package com.taltalia.myeditor.app;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

class InitSubscriber implements SingleOnSubscribe<Boolean> {

    private final TemplateInitHelper owner;
    private final long startTime;

    public InitSubscriber(TemplateInitHelper templateInitHelper, long startTime) {
        this.owner = templateInitHelper;
        this.startTime = startTime;
    }

    @Override
    public void subscribe(SingleEmitter<Boolean> emitter) throws Exception {
        owner.runTemplateSync(startTime, emitter);
    }

}
