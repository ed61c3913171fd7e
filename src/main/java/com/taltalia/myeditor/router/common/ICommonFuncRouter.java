/*
 * Declares an ARouter provider, found at the path in VIVA_COMMON_ROUTER_FUNC, that runs a to-do
 * action for an activity with an extra bundle.
 */
package com.taltalia.myeditor.router.common;

import android.app.Activity;
import android.os.Bundle;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

public interface ICommonFuncRouter extends IProvider {
    public static final String VIVA_COMMON_ROUTER_FUNC = "/app/CommonFuncRouter";

    void executeTodo(Activity context, TODOParamModel paramModel, Bundle extBundle);
}
