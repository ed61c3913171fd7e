package com.taltalia.myeditor.app;

import android.app.Activity;
import android.os.Bundle;

import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

/**
 * Runs a todo (from a link, a push or a tile) through the todo dispatcher.
 */
public class TodoRouter {

    public static boolean executeTodo(Activity activity, Bundle extras, TODOParamModel model) {
        if (activity == null || model == null) {
            return false;
        }
        return BizAppTodoActionManager.getInstance().executeTodo(activity, model, extras);
    }
}
