package com.taltalia.myeditor.app.school;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.myeditor.module.iap.IapManager3;
import com.taltalia.myeditor.module.iap.business.config.ConfigStore;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.common.ICommonFuncRouter;
import com.taltalia.myeditor.router.editor.IEditorService;
import com.taltalia.myeditor.router.iap.IapServiceProxy;
import com.taltalia.myeditor.router.template.ITemplateService;
import com.taltalia.myeditor.router.todoCode.BizAppTodoActionManager;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.editorentry.TemplateEditorRouter;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SchoolTemplateLauncher {

    public static void startTemplate(final QETemplateInfo qeTemplateInfo, final Activity activity,
                                     int pageFrom, String groupCode) {
        final ICommonFuncRouter iFunRouter = ARouter.getInstance().navigation(ICommonFuncRouter.class);
        if (iFunRouter == null || qeTemplateInfo == null) {
            return;
        }
        
        // Two analytics records are written: a key-value event keyed by the template code, then
        // the school-specific module-use event.
        HashMap<String, String> map = new HashMap<>();
        map.put("ttid", qeTemplateInfo.getTemplateCode());
        UserBehaviorLog.onKVEvent("Click_Module_Cover_Use", map);
        
        TemplateEventLogger.logSchoolModuleUse(qeTemplateInfo.getTemplateCode(), pageFrom, groupCode);
        
        // VIP gate: a template reported as VIP for the argument 1110, opened by a non-VIP user,
        // goes to the purchase page and stops here. So when isVip answers the same way both times,
        // jumpToTemplate's own VIP branch is not reached from this path.
        if (qeTemplateInfo.isVipTemplate(1110) && !SchoolTemplateLauncher.isVip()) {
            IapManager3.getInstance().launchVipPage(activity, "", null, "school template", -1);
            return;
        }
        
        if (TemplateEditorRouter.isFreeTemplate(qeTemplateInfo.getTcid(), qeTemplateInfo.getSubTcid())
                || TemplateEditorRouter.isOverlayTemplate(qeTemplateInfo.getTcid(), qeTemplateInfo.getSubTcid())) {
            jumpToTemplate(iFunRouter, qeTemplateInfo, activity, pageFrom);
        } else {
            openTemplateCategory(qeTemplateInfo, activity);
        }
    }

    /**
     * Returns true after handling the tap itself: it stores the template code in ConfigStore under
     * "Iap_Purchase_Template_Id", then opens the VIP page. Returns false for non-VIP templates or
     * VIP users, leaving the caller to carry on. qeTemplateInfo must not be null, since it is
     * dereferenced at once.
     */
    public static boolean handleVipTemplate(final Activity activity, final QETemplateInfo qeTemplateInfo, int pageFrom) {
        if (qeTemplateInfo.isVipTemplate(1110)
                && !SchoolTemplateLauncher.isVip()) {
            ConfigStore.saveValue(qeTemplateInfo.templateCode, "Iap_Purchase_Template_Id");
            IapManager3.getInstance().launchVipPage(activity, "", null, "school template", -1);
            return true;
        }
        if (qeTemplateInfo.isVipTemplate(1110)
                && !SchoolTemplateLauncher.isVip()) {
            final ICommonFuncRouter iFunRouter = ARouter.getInstance().navigation(ICommonFuncRouter.class);
            if (iFunRouter != null) {
                TODOParamModel todoParamModel = new TODOParamModel();
                SchoolTemplateLauncher.executeTodoModel(todoParamModel, qeTemplateInfo, pageFrom, iFunRouter, activity);
                return true;
            }
        }
        return false;
    }

    /**
     * True only when the template is non-null, not editable, the template service exists and no
     * XYT file exists for its code. Long.decode accepts decimal, "0x" or "#" hex and leading-zero
     * octal, so "0x10" becomes 16. A non-numeric code throws NumberFormatException.
     */
    public static boolean needsXytDownload(Context context, QETemplateInfo qeTemplateInfo) {
        if (qeTemplateInfo != null && !TemplateEditorRouter.isEditableTemplate(qeTemplateInfo)) {
            ITemplateService ITemplateService = BizServiceManager.getService(ITemplateService.class);
            return ITemplateService != null && !ITemplateService.checkXytExist(context, Long.decode(qeTemplateInfo.getTemplateCode()));
        }
        return false;
    }

    /**
     * Anything other than a Boolean true from the proxy, including null or another type, counts as
     * not VIP.
     */
    private static boolean isVip() {
        Object result = IapServiceProxy.execute("isVip");
        return result instanceof Boolean && (Boolean) result;
    }

    /**
     * Returns the download URL only for tcid "1" with subTcid "18"; any other pair, or a null
     * template, gives null.
     */
    public static String getSpecialDownUrl(QETemplateInfo qeTemplateInfo) {
        boolean isSpecialXyt = qeTemplateInfo != null
                && "1".equals(qeTemplateInfo.getTcid()) && "18".equals(qeTemplateInfo.getSubTcid());
        if (isSpecialXyt) {
            return qeTemplateInfo.getDownUrl();
        }
        return null;
    }

    /**
     * When the router maps the pair to no TemplateType, nothing happens and there is no fallback.
     * The template must be non-null.
     */
    public static void openTemplateCategory(QETemplateInfo qeTemplateInfo, Activity activity) {
        TemplateType tt = TemplateEditorRouter.toTemplateType(qeTemplateInfo.getTcid(), qeTemplateInfo.getSubTcid());
        if (tt != null) {
            TemplateEditorRouter.openEditorWithTemplate(activity, tt, qeTemplateInfo.getTemplateCode(), qeTemplateInfo.getGroupCode());
        }
    }

    public static void jumpToTemplate(ICommonFuncRouter iFunRouter, QETemplateInfo qeTemplateInfo, Activity activity, int pageFrom) {
        TODOParamModel todoParamModel = new TODOParamModel();
        // The VIP branch replaces the model with a code-16007 model, so no template JSON is built
        // for it.
        if (qeTemplateInfo.isVipTemplate(1110) && !SchoolTemplateLauncher.isVip()) {
            todoParamModel = createVipTodoModel(qeTemplateInfo);
        } else {
            // The first match wins: TEMPLATE_TCID with OVERLAY_SUBTYPE_18 gives -44444, and
            // TEMPLATE_TCID with SUBTYPE_CODE_100 or SUBTYPE_CODE_101_ALT gives 47001. FREE_TCID
            // with FREE_SUBTYPE_CODE gives -55555, and anything else falls through to 423.
            todoParamModel.mTODOCode = TemplateEditorRouter.TEMPLATE_TCID.equals(qeTemplateInfo.getTcid()) && TemplateEditorRouter.OVERLAY_SUBTYPE_18.equals(qeTemplateInfo.getSubTcid())
                    ? -44444
                    : (TemplateEditorRouter.TEMPLATE_TCID.equals(qeTemplateInfo.getTcid()) && (TemplateEditorRouter.SUBTYPE_CODE_100.equals(qeTemplateInfo.getSubTcid()) 
                            || TemplateEditorRouter.SUBTYPE_CODE_101_ALT.equals(qeTemplateInfo.getSubTcid())))
                                    ? 47001
                                    : (TemplateEditorRouter.FREE_TCID.equals(qeTemplateInfo.getTcid()) && TemplateEditorRouter.FREE_SUBTYPE_CODE.equals(qeTemplateInfo.getSubTcid()))
                                            ? -55555
                                            : 423;
            todoParamModel.mJsonParam = buildTemplateJsonParam(qeTemplateInfo);
        }
        executeTodoModel(todoParamModel, qeTemplateInfo, pageFrom, iFunRouter, activity);
    }

    /**
     * The JSON carries only "fromTodocode", set to the template code. A JSONException is printed
     * and leaves the object without that key, so the result is "{}".
     */
    private static TODOParamModel createVipTodoModel(QETemplateInfo qeTemplateInfo) {
        TODOParamModel todoParamModel = new TODOParamModel();
        todoParamModel.mTODOCode = 16007;
        JSONObject jsonParam = new JSONObject();
        try {
            jsonParam.put("fromTodocode", qeTemplateInfo.getTemplateCode());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        todoParamModel.mJsonParam = jsonParam.toString();
        return todoParamModel;
    }

    /**
     * Codes 423 and 16007 go to BizAppTodoActionManager with a Bundle. Every other code goes to
     * the router with a null bundle, so pageFrom and the hashtag are not passed on that path.
     */
    private static void executeTodoModel(TODOParamModel todoParamModel, QETemplateInfo qeTemplateInfo, int pageFrom, ICommonFuncRouter iFunRouter, Activity activity) {
        if (todoParamModel.mTODOCode == 423
                || todoParamModel.mTODOCode == 16007) {
            // The hashtag reaches the editor service only when non-empty. It is still put into the
            // bundle as "activityID" even when null or empty.
            String hashTag = todoParamModel.getHashTag();
            if (!TextUtils.isEmpty(hashTag)) {
                IEditorService iEditorService = BizServiceManager.getService(IEditorService.class);
                if (iEditorService != null) {
                    iEditorService.setTagInfo(hashTag);
                }
            }
            Bundle bundle = new Bundle();
            bundle.putBoolean("key_check_template_download", true);
            bundle.putInt("activity_todo_code", todoParamModel.mTODOCode);
            bundle.putString("activityID", hashTag);
            bundle.putInt("pageFrom", pageFrom);
            BizAppTodoActionManager.getInstance().executeTodo(activity, todoParamModel, bundle);
        } else {
            iFunRouter.executeTodo(activity, todoParamModel, null);
        }
    }

    /**
     * Returns 0 for null or unmatched input, 1 for "1"/"18", 2 for "1" with "100" or "101", and 3
     * for free templates. The literal checks run before isFreeTemplate, so a pair matching both
     * gets 1 or 2. These checks compare string literals, whereas jumpToTemplate compares
     * TemplateEditorRouter constants.
     */
    public static int getTemplateType(QETemplateInfo qeTemplateInfo) {
        if (qeTemplateInfo == null) {
            return 0;
        }
        if ("1".equals(qeTemplateInfo.getTcid()) && "18".equals(qeTemplateInfo.getSubTcid())) {
            return 1;
        }
        if ("1".equals(qeTemplateInfo.getTcid()) && ("100".equals(qeTemplateInfo.getSubTcid()) 
                || "101".equals(qeTemplateInfo.getSubTcid()))) {
            return 2;
        }
        if (TemplateEditorRouter.isFreeTemplate(qeTemplateInfo.getTcid(), qeTemplateInfo.getSubTcid())) {
            return 3;
        }
        return 0;
    }

    /**
     * Null input yields "{}". Types 1 and 3 get the common keys plus expandField and nextEvent.
     * Type 2 also gets fileType (the subTcid), templateRule and templateExtend, while type 0 gets
     * only the common keys.
     */
    private static String buildTemplateJsonParam(QETemplateInfo qeTemplateInfo) {
        JSONObject jsonParam = new JSONObject();
        if (qeTemplateInfo == null) {
            return jsonParam.toString();
        }
        
        int templateType = getTemplateType(qeTemplateInfo);
        try {
            if (1 == templateType || 3 == templateType) {
                // JSONObject.put with a null value removes the key, so a null hashtag or a null
                // getter result leaves that key out. A JSONException part-way keeps the keys
                // already put.
                jsonParam.put("id", qeTemplateInfo.getTemplateCode());
                jsonParam.put("url", qeTemplateInfo.getDownUrl());
                jsonParam.put("hashtag", extractShareKeyword(qeTemplateInfo.getTemplateExtend()));
                jsonParam.put("name", qeTemplateInfo.getTitleFromTemplate());
                jsonParam.put("videoLimit", "0");
                jsonParam.put("list", buildListJson(qeTemplateInfo));
                jsonParam.put("extend", qeTemplateInfo.getTemplateExtend());
                jsonParam.put("tcid", qeTemplateInfo.getTcid());
                jsonParam.put("subTcid", qeTemplateInfo.getSubTcid());
                jsonParam.put("expandField", buildExpandField(qeTemplateInfo));
                jsonParam.put("nextEvent", buildNextEventJson(qeTemplateInfo));
            } else if (2 == templateType) {
                jsonParam.put("id", qeTemplateInfo.getTemplateCode());
                jsonParam.put("url", qeTemplateInfo.getDownUrl());
                jsonParam.put("hashtag", extractShareKeyword(qeTemplateInfo.getTemplateExtend()));
                jsonParam.put("name", qeTemplateInfo.getTitleFromTemplate());
                jsonParam.put("fileType", qeTemplateInfo.getSubTcid());
                jsonParam.put("templateRule", qeTemplateInfo.getTemplateRule());
                jsonParam.put("templateExtend", qeTemplateInfo.getTemplateExtend());
                jsonParam.put("videoLimit", "0");
                jsonParam.put("list", buildListJson(qeTemplateInfo));
                jsonParam.put("extend", qeTemplateInfo.getTemplateExtend());
                jsonParam.put("tcid", qeTemplateInfo.getTcid());
                jsonParam.put("subTcid", qeTemplateInfo.getSubTcid());
                jsonParam.put("expandField", buildExpandField(qeTemplateInfo));
                jsonParam.put("nextEvent", buildNextEventJson(qeTemplateInfo));
            } else {
                jsonParam.put("id", qeTemplateInfo.getTemplateCode());
                jsonParam.put("url", qeTemplateInfo.getDownUrl());
                jsonParam.put("hashtag", extractShareKeyword(qeTemplateInfo.getTemplateExtend()));
                jsonParam.put("name", qeTemplateInfo.getTitleFromTemplate());
                jsonParam.put("videoLimit", "0");
                jsonParam.put("list", buildListJson(qeTemplateInfo));
                jsonParam.put("extend", qeTemplateInfo.getTemplateExtend());
                jsonParam.put("tcid", qeTemplateInfo.getTcid());
                jsonParam.put("subTcid", qeTemplateInfo.getSubTcid());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonParam.toString();
    }

    /**
     * Reads "shareKeyword" from the extend JSON. An empty or null extend, malformed JSON or a
     * missing key all give null, because getString throws when the key is absent. For example
     * {"shareKeyword":"abc"} gives "abc".
     */
    private static String extractShareKeyword(String templateExtend) {
        if (TextUtils.isEmpty(templateExtend)) {
            return null;
        }
        try {
            JSONObject extendJson = new JSONObject(templateExtend);
            return extendJson.getString("shareKeyword");
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * eventContent is stored as a serialized JSON string inside the object, not as a nested
     * object, e.g. {"eventCode":..,"eventContent":"{\"tempPRGUrl\":\"..\"}"}. A null download URL
     * leaves eventContent as "{}".
     */
    private static String buildExpandField(QETemplateInfo qeTemplateInfo) {
        JSONObject expandField = new JSONObject();
        try {
            expandField.put("eventCode", qeTemplateInfo.getEventCode());
            JSONObject eventContent = new JSONObject();
            eventContent.put("tempPRGUrl", qeTemplateInfo.getDownUrl());
            expandField.put("eventContent", eventContent.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return expandField.toString();
    }

    private static String buildNextEventJson(QETemplateInfo qeTemplateInfo) {
        JSONObject nextEvent = new JSONObject();
        try {
            // eventContent is always the empty string here, unlike expandField.
            nextEvent.put("eventCode", qeTemplateInfo.getEventCode());
            nextEvent.put("eventContent", "");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return nextEvent.toString();
    }

    /**
     * Returns a one-element array serialized to a string, with "count" always empty. If a put
     * throws before the item is added, the result is "[]".
     */
    private static String buildListJson(QETemplateInfo qeTemplateInfo) {
        JSONArray listArray = new JSONArray();
        JSONObject listItem = new JSONObject();
        try {
            listItem.put("title", qeTemplateInfo.getTitleFromTemplate());
            listItem.put("desc", qeTemplateInfo.getIntroFromTemplate());
            listItem.put("count", "");
            listArray.put(listItem);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return listArray.toString();
    }
}
