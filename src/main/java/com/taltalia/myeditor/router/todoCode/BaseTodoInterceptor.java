package com.taltalia.myeditor.router.todoCode;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * One module's handler of todo codes, registered by route path with BizAppTodoActionManager.
 * An executeTodo that returns false leaves the code to the next interceptor.
 */
public class BaseTodoInterceptor implements IProvider {

    @Override
    public void init(Context context) {
    }

    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, Bundle bundle) {
        return false;
    }

    /**
     * The variant used after a template download: returnCode is the todo code, extData the
     * activity id.
     */
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, int returnCode, String extData) {
        return false;
    }

    public String getTodoCodeName(int todoCode) {
        return "";
    }
}
