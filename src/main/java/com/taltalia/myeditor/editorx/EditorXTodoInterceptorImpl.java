/*
 * Handles a single to-do code. The Bundle-based executeTodo accepts only code -44444 with a
 * non-empty "prjDir", launches the kit project and returns true. Every other request is declined
 * with false.
 */
package com.taltalia.myeditor.editorx;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.myeditor.editorx.controller.kit.KitLauncher;
import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public class EditorXTodoInterceptorImpl extends BaseTodoInterceptor {
    @Override
    public boolean executeTodo(Activity activity, TODOParamModel paramModel, int returnCode, String extData) {
        return false;
    }

    @Override
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, Bundle bundle) {
        if (todoParamModel.mTODOCode != -44444) {
            return false;
        }
        // title and ttid may be absent and are passed on as null; bundle must be non-null once the
        // code matches.
        String prjDir = bundle.getString("prjDir");
        String title = bundle.getString("title");
        String ttid = bundle.getString("ttid");
        if (TextUtils.isEmpty(prjDir)) {
            return false;
        }
        KitLauncher.launchKitProject(activity, prjDir, title, ttid, todoParamModel);
        return true;
    }

    @Override
    public String getTodoCodeName(int todoCode) {
        return "";
    }
}
