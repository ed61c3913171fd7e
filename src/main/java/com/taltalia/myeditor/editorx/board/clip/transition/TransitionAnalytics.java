/*
 * Sends key-value analytics events for the transition panel through UserBehaviorLog: network
 * errors, template clicks and template additions. Each method builds a fresh string map from its
 * arguments plus one derived value (network type, formatted template id or template title) and
 * posts it under a fixed event name. Only the add event moves to the RxJava io scheduler before
 * doing its work; the other two run on the caller's thread.
 */
package com.taltalia.myeditor.editorx.board.clip.transition;

import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.mobile.platform.network.NetworkUtils;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import io.reactivex.Observer;
import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;

/**
 * Static helpers only; no state is kept between calls.
 */
class TransitionAnalytics {

    // 记录转场网络请求错误
    // Records network request errors for transition templates.
    static void logNetworkError(int errorCode, String message) {
        HashMap<String, String> map = new HashMap<>();
        map.put("code", String.valueOf(errorCode));
        map.put("message", message);
        // The network type is read when the error is logged, so it reflects the connection at that
        // moment rather than when the request began.
        map.put("network", NetworkUtils.getNetworkType());
        UserBehaviorLog.onKVEvent("DEV_NetworkError_Trans", map);
    }

    // 记录转场点击
    // Records transition template click.
    static void logTransitionClick(long templateId, String templateCode, String groupCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", TemplateIdUtil.formatTtid(templateId));
        map.put("name", templateCode);
        map.put("category", groupCode);
        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "VE_Transition_Click", map);
    }

    // 添加转场
    // Records transition template application.
    static void logTransitionAdd(long templateId, String templateCode) {
        // A single-item Observable, subscribed and observed on Schedulers.io, moves the template
        // lookup and the logging off the calling thread; the emitted value itself is ignored.
        Observable
                .just(true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Observer<Boolean>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(Boolean aBoolean) {
                        HashMap<String, String> map = new HashMap<>();
                        map.put("ttid", TemplateIdUtil.formatTtid(templateId));
                        map.put("name", templateCode);
                        QETemplateInfo eTemplateInfo = TemplateManager.getTemplateInfo(TemplateType.TRANSITION, templateId);
                        // The category key is left out when no template info is found for this id.
                        if (eTemplateInfo != null) {
                            map.put("category", eTemplateInfo.title);
                        }
                        UserBehaviorLog.onKVEvent(VivaBaseApplication.getInstance().getApplicationContext(), "VE_Transition_Add", map);
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }
}
