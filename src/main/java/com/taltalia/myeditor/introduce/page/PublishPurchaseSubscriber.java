/*
 * Last step of the purchase chain in IntroduceIapItemView, wrapping the model produced by the
 * purchase step.
 */
package com.taltalia.myeditor.introduce.page;

import com.taltalia.myeditor.app.TodoParamHolder;
import com.taltalia.myeditor.introduce.NavigatorAdapter;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.greenrobot.eventbus.EventBus;

final class PublishPurchaseSubscriber<T> implements SingleOnSubscribe<TODOParamModel> {
    PublishPurchaseSubscriber(TODOParamModel model) {
        this.model = model;
    }

    @Override
    public final void subscribe(SingleEmitter<TODOParamModel> emitter) {
        // Posts the todo parameter on the event bus, then emits its parsed form
        EventBus.getDefault().post(new TodoParamHolder(model));
        // If parsing throws, Single.create delivers it as an error, after the event has already
        // been posted.
        emitter.onSuccess(NavigatorAdapter.parseTodoParam(model.mJsonParam));
    }

    /**
     * Set once in the constructor and read on every subscription, so each subscriber posts again.
     */
    final TODOParamModel model;
}
