/*
 * Builds a JSONObject from one operation config and emits it as the only value of an RxJava Single
 * on each subscription; getPopupConfig in IapServiceImpl supplies the config.
 */
package com.taltalia.myeditor.app.iaputils;

import com.taltalia.myeditor.app.manager.OperationConfigManager;

import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import org.json.JSONObject;

class ConfigSubscribeAction implements SingleOnSubscribe<JSONObject> {
    private final OperationConfigManager.OperationConfig configInfo;

    public ConfigSubscribeAction(OperationConfigManager.OperationConfig configInfo) {
        this.configInfo = configInfo;
    }

    @Override
    public void subscribe(SingleEmitter<JSONObject> resultEmitter) {
        try {
            JSONObject result = new JSONObject();
            result.put("title", configInfo.mTitle);
            result.put("desc", configInfo.mDesc);
            result.put("content", configInfo.mIconUrl);
            result.put("id", configInfo.configId);
            result.put("eventType", configInfo.eventType);
            result.put("eventContent", configInfo.eventContent);
            // A displayCount of 0 is sent as 9999; any other value, for example 3, is sent
            // unchanged.
            result.put("displayCount",  (configInfo.displayCount == 0) ? 9999 : configInfo.displayCount);
            resultEmitter.onSuccess(result);
        } catch (Exception e) {
            // Single.create catches what subscribe throws and passes it to onError, so a JSON
            // failure ends the Single with an error.
            throw new RuntimeException(e);
        }
    }
}
