/*
 * Holds the engine controller and a message string so a single-value subscription can be tied to
 * that controller. Subscribing hands the disposable to the controller, which disposes it on exit.
 */
package com.taltalia.myeditor.editorx.controller;

import io.reactivex.SingleObserver;

import com.taltalia.myeditor.editorx.board.label.EditorBehaviorLogger;
import io.reactivex.disposables.Disposable;

class ClipAddObserver implements SingleObserver<String> {
    final EngineController controller;
    final String msg;

    ClipAddObserver(EngineController controller, String msg) {
        this.controller = controller;
        this.msg = msg;
    }

    @Override
    public void onSubscribe(Disposable taskDisposable) {
        controller.disposable = taskDisposable;
    }

    @Override
    public void onSuccess(String value) {
        // The emitted value is passed to the clip-add failure log, along with the message given at
        // construction.
        EditorBehaviorLogger.logClipAddFail("EngineController BaseObserver ClipOperateAdd ", msg, value);
    }

    @Override
    public void onError(Throwable e) {

    }
}
