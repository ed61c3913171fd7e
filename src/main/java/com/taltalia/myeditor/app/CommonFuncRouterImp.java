package com.taltalia.myeditor.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.taltalia.myeditor.router.common.ICommonFuncRouter;
import com.taltalia.myeditor.router.community.ICommunityService;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public class CommonFuncRouterImp implements ICommonFuncRouter {
    @Override
    public void init(Context context) {

    }

    @Override
    public void executeTodo(Activity activity, TODOParamModel paramModel, Bundle extData) {
        // extData reaches only the fallback path; the community service receives just the activity
        // and the parameters.
        ICommunityService communityService = com.alibaba.android.arouter.launcher.ARouter.getInstance().navigation(ICommunityService.class);
        boolean executeTodoResult = false;
        if (communityService != null) {
            executeTodoResult = communityService.executeTodo(activity, paramModel);
        }
        if (!executeTodoResult) {
            BizAppTodoActionManager.getInstance().executeTodo(activity, paramModel, extData);
        }
    }
}
