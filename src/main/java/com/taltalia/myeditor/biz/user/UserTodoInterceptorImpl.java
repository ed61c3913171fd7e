package com.taltalia.myeditor.biz.user;

import android.app.Activity;
import android.os.Bundle;

import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public class UserTodoInterceptorImpl extends BaseTodoInterceptor {
    @Override
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, Bundle bundle) {
        return super.executeTodo(activity, todoParamModel, bundle);
    }

    @Override
    public String getTodoCodeName(int todoCode) {
        return super.getTodoCodeName(todoCode);
    }
}
