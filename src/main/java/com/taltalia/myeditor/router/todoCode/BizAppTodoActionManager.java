package com.taltalia.myeditor.router.todoCode;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.router.ad.AdRouter;
import com.taltalia.myeditor.router.editorx.EditorXRouter;

/**
 * The todo dispatcher. Each module registers a BaseTodoInterceptor under a route path; a todo is
 * offered to them in order and the first one that returns true has handled it.
 */
public class BizAppTodoActionManager {

    /** Editor todo codes (gallery, slideshow, camera ...): EditorTodoInterceptor. */
    public static final String EDITOR_TODO_INTERCEPTOR = "/XYVideoEditor/todoInterceptor";
    /** Template package codes 613 and 460001-460004: TemplateXTodoInterceptorImpl. */
    public static final String TEMPLATEX_TODO_INTERCEPTOR = "/TemplateX/todoInterceptor";
    /** Template codes: TemplateTodoInterceptorImpl. */
    public static final String TEMPLATE_TODO_INTERCEPTOR = "/XYTemplate/todoInterceptor";
    /** Account codes: UserTodoInterceptorImpl. */
    public static final String USER_TODO_INTERCEPTOR = "/biz_user/todoInterceptor";

    /**
     * The order in which interceptors are asked. Paths with nothing registered are skipped.
     */
    private static final String[] INTERCEPTOR_PATHS = {
            EditorXRouter.EDITORX_TODO_INTERCEPTOR,
            TEMPLATEX_TODO_INTERCEPTOR,
            TEMPLATE_TODO_INTERCEPTOR,
            USER_TODO_INTERCEPTOR,
            AdRouter.AD_TODO_INTERCEPTOR,
            EDITOR_TODO_INTERCEPTOR
    };

    private static volatile BizAppTodoActionManager instance;

    private BizAppTodoActionManager() {
    }

    public static BizAppTodoActionManager getInstance() {
        if (instance == null) {
            synchronized (BizAppTodoActionManager.class) {
                if (instance == null) {
                    instance = new BizAppTodoActionManager();
                }
            }
        }
        return instance;
    }

    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel) {
        return executeTodo(activity, todoParamModel, null);
    }

    /**
     * Returns whether some interceptor handled the todo. A null activity or model does nothing.
     */
    public boolean executeTodo(Activity activity, TODOParamModel todoParamModel, Bundle bundle) {
        if (activity == null || todoParamModel == null) {
            return false;
        }
        for (String path : INTERCEPTOR_PATHS) {
            BaseTodoInterceptor interceptor = geteTodoInterceptorByKey(path);
            if (interceptor != null && interceptor.executeTodo(activity, todoParamModel, bundle)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The interceptor registered under this route path, or null.
     */
    public BaseTodoInterceptor geteTodoInterceptorByKey(String key) {
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        try {
            Object service = ARouter.getInstance().build(key).navigation();
            if (service instanceof BaseTodoInterceptor) {
                return (BaseTodoInterceptor) service;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
