package com.taltalia.myeditor.template;

import android.app.Activity;
import android.os.Bundle;

import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * Adds nothing yet; it behaves exactly like BaseTodoInterceptor.
 */
public class TemplateTodoInterceptorImpl extends BaseTodoInterceptor {
    @Override
    public boolean executeTodo(Activity context, TODOParamModel model, Bundle callbackBundle) {
        return super.executeTodo(context, model, callbackBundle);
    }
}
