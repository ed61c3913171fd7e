package com.taltalia.myeditor.templatex.todo;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.taltalia.myeditor.router.templatex.TemplateXRouter;
import com.taltalia.myeditor.router.todoCode.BaseTodoInterceptor;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.router.todoCode.TodoParseBoy;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.ui.model.TemplateModelTodoParam;

import com.google.gson.Gson;

public class TemplateXTodoInterceptorImpl extends BaseTodoInterceptor {


    /**
     * Case-insensitive lookup of a TemplateType by its value; a null or unknown string matches
     * nothing and yields null, so callers must null-check the result.
     */
    public static TemplateType pauseTemplateModel(String modelStr) {  //解析templateModel,返回对应model类型
        for (TemplateType templateType : TemplateType.values()) {
            if (templateType.getValue().equalsIgnoreCase(modelStr)) {
                return templateType;
            }
        }
        return null;
    }

    @Override
    public boolean executeTodo(Activity curActivity, TODOParamModel todoParamModel, Bundle bundle) {
        // Shared by cases 613, 460001 and 460002; cases 460004 and 460003 build their own bundle
        // instead.
        Bundle launchBundle = new Bundle();
        switch (todoParamModel.mTODOCode) {

            case 613: // model comes from the JSON parameter; every matching type is launched
                TemplateModelTodoParam param = new Gson().fromJson(todoParamModel.mJsonParam, TemplateModelTodoParam.class);
                launchBundle.putBoolean("START_EDIT", true);
                for (TemplateType templateType : TemplateType.values()) {
                    // TextUtils.equals compares case-sensitively and tolerates a null model,
                    // unlike the equalsIgnoreCase checks in the other cases; the same bundle is
                    // reused for each match.
                    if (TextUtils.equals(templateType.getValue(), param.model)) {
                        launchBundle.putSerializable("MODEL_CODE", templateType);
                        if (bundle != null) {
                            launchBundle.putString("TEMPLATE_FROM", bundle.getString("TEMPLATE_FROM"));
                        }
                        TemplateXRouter.launchPackage(curActivity, launchBundle);
                    }
                }
                // Returns true even when no type matched, so the base interceptor is never
                // consulted for this code.
                return true;
            case 460001:
                String modelStr = TodoParseBoy.parserTemplateModel(todoParamModel);
                launchBundle.putBoolean("START_EDIT", true);
                for (TemplateType templateType : TemplateType.values()) {
                    // Launches only the first type whose value equals the parsed model ignoring
                    // case; with no match the break hands the code to the base interceptor.
                    if (templateType.getValue().equalsIgnoreCase(modelStr)) {
                        launchBundle.putSerializable("MODEL_CODE", templateType);
                        if (bundle != null) {
                            launchBundle.putString("TEMPLATE_FROM", bundle.getString("TEMPLATE_FROM"));
                        }
                        TemplateXRouter.launchPackage(curActivity, launchBundle);
                        return true;
                    }
                }
                break;
            case 460002:
                // Same lookup as 460001, but the group code is added first so the package screen
                // opens scoped to that group.
                launchBundle.putString("TEMPLATE_GROUP_CODE", TodoParseBoy.parserGroupCode(todoParamModel));
                modelStr = TodoParseBoy.parserTemplateModel(todoParamModel);
                launchBundle.putBoolean("START_EDIT", true);
                for (TemplateType templateType : TemplateType.values()) {
                    if (templateType.getValue().equalsIgnoreCase(modelStr)) {
                        launchBundle.putSerializable("MODEL_CODE", templateType);
                        if (bundle != null) {
                            launchBundle.putString("TEMPLATE_FROM", bundle.getString("TEMPLATE_FROM"));
                        }
                        TemplateXRouter.launchPackage(curActivity, launchBundle);
                        return true;
                    }
                }
                break;
            case 460004:
                TemplateType templateModel = pauseTemplateModel(TodoParseBoy.parserTemplateModel(todoParamModel));
                // Only the list-style types below are handled here; any other type, or an unknown
                // model, breaks out to the base interceptor.
                if (templateModel != null) {
                    Bundle bundleNew = new Bundle();
                    switch (templateModel) {
                        case SUBTITLE:
                        case FX:
                        case EFFECT_FILTER:
                        case FILTER:
                        case BACKGROUND:
                        case STICKER:
                        case TRANSITION:
                            bundleNew.putSerializable("MODEL_CODE", templateModel);
                            if (null != bundle) {
                                // The source tag here is read from the caller's
                                // "common_param_from" key rather than "TEMPLATE_FROM".
                                bundleNew.putString("TEMPLATE_FROM", bundle.getString("common_param_from"));
                            }
                            bundleNew.putString("TEMPLATE_GROUP_CODE", TodoParseBoy.parserGroupCode(todoParamModel));
                            bundleNew.putBoolean("START_EDIT", true);
                            // The group code is stored twice; the _JUMP copy makes
                            // TemplatePackageActivity immediately open the detail screen for that
                            // group.
                            bundleNew.putString("TEMPLATE_GROUP_CODE_JUMP", TodoParseBoy.parserGroupCode(todoParamModel));
                            TemplateXRouter.launchPackage(curActivity, bundleNew);

                            return true;
                    }
                }
                break;
            case 460003:
                TemplateType subCodeModel = pauseTemplateModel(TodoParseBoy.parserTemplateModel(todoParamModel));
                if (subCodeModel != null) {
                    Bundle subCodeParam = new Bundle();
                    // Handles only THEME and FONT; other types drop out of the switch to the base
                    // interceptor.
                    switch (subCodeModel) {
                        case THEME:
                        case FONT:
                            subCodeParam.putSerializable("MODEL_CODE", subCodeModel);
                            subCodeParam.putString("TEMPLATE_CODE", TodoParseBoy.parserTtid(todoParamModel));
                            subCodeParam.putString("TEMPLATE_GROUP_CODE", TodoParseBoy.parserGroupCode(todoParamModel));
                            subCodeParam.putBoolean("START_EDIT", true);
                            // The template code under TEMPLATE_CODE_JUMP makes
                            // TemplatePackageActivity open that template's detail screen right
                            // away.
                            subCodeParam.putString("TEMPLATE_CODE_JUMP", TodoParseBoy.parserTtid(todoParamModel));
                            if (null != bundle) {
                                subCodeParam.putString("TEMPLATE_FROM", bundle.getString("TEMPLATE_FROM"));
                            }
                            TemplateXRouter.launchPackage(curActivity, subCodeParam);
                            return true;
                    }
                }
        }
        return super.executeTodo(curActivity, todoParamModel, bundle);
    }
}
