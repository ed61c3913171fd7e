package com.taltalia.myeditor.template.webdownload;

import android.app.Activity;

import com.taltalia.myeditor.common.callback.SimpleResultCallback;
import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * 执行完todo后，添加特殊处理
 */
public class TodoResultCallback extends SimpleResultCallback {
    private Activity activity;
    private TODOParamModel todoParamModel;
    private String activityId;

    public TodoResultCallback(Activity activity, TODOParamModel todoParamModel, String activityId) {
        this.activity = activity;
        this.todoParamModel = todoParamModel;
        this.activityId = activityId;
    }

    @Override
    public void onResult(int resultCode) {
        // RESULT_OK is -1, the same code the download fragment reports when nothing had to be
        // downloaded.
        if (resultCode == Activity.RESULT_OK) {
            BizAppTodoActionManager.getInstance().executeTodo(activity, todoParamModel, null);
            // 执行完todo自动finish本页面
            if (todoParamModel != null && todoParamModel.getAutoCloseParam()) {
                activity.finish();
            }
        } else if (resultCode == 1) {
            // 下载成功,交给拦截器处理
            BaseTodoInterceptor interceptor = BizAppTodoActionManager.getInstance().geteTodoInterceptorByKey("/XYVideoEditor/todoInterceptor");
            if (interceptor != null) {
                interceptor.executeTodo(activity, todoParamModel, todoParamModel.mTODOCode, activityId);
            }

            // 执行完todo自动finish本页面
            if (todoParamModel != null && todoParamModel.getAutoCloseParam()) {
                activity.finish();
            }
        }
    }
}
