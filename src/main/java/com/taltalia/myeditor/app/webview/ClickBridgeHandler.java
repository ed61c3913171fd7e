package com.taltalia.myeditor.app.webview;

import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 处理webview页面中的 click 事件，auto_close 用来判断是否关闭当前页面
 */
public class ClickBridgeHandler extends JsBridgeBase {

    private static final String TAG = "e";

    private TodoActionListener listener = null;

    public ClickBridgeHandler(TodoActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void handleEvent(String event, JSONObject jsonObject) {
        if ("Click".equals(event)) {
            if (jsonObject == null) {
                return;
            }

            int eventCode;
            String params;
            boolean autoClose;
            // "code" is required: getInt throws when it is absent or not a number, and the event
            // is then dropped. "content" defaults to empty and "auto_close" to false.
            try {
                eventCode = jsonObject.getInt("code");
                params = jsonObject.optString("content", "");
                autoClose = jsonObject.optBoolean("auto_close");
            } catch (JSONException e) {
                return;
            }
            TODOParamModel paramModel = new TODOParamModel();
            paramModel.mTODOCode = eventCode;
            paramModel.mJsonParam = params;
            if (listener != null) {
                listener.onTodoAction(paramModel, autoClose);
            }
        }
    }

    @Override
    public void onGetHtml(String resultHtml) {
        if (listener != null) {
            listener.onHtmlReceived(resultHtml);
        }
    }
}
