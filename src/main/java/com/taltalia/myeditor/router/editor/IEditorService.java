package com.taltalia.myeditor.router.editor;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.taltalia.myeditor.router.todoCode.TODOParamModel;

import io.reactivex.Observable;

import java.util.List;

/**
 * What the editor module offers other modules (looked up through BizServiceManager / ARouter;
 * callers treat a missing service as "feature not available").
 */
public interface IEditorService extends IProvider {

    /**
     * Supplies the VIP functions a project uses, for the VIP checks before export or share.
     */
    interface VipCheckCallback {
        List<Integer> getVipFuncs();
    }

    void updateQualityParams(String firstParam, String secondParam, String thirdParam, String fourthParam);

    boolean isPureHD2KSupport();

    boolean isPureHD4KSupport();

    boolean isHDExportBetaTest();

    boolean isHigherHDExport();

    void deleteDouyinCacheVideo();

    void savePrj(Context context, String prjUrl);

    void applyTheme(Context context, String themePath, String themeDir);

    void handleJoinEventInfo(Activity activity, TODOParamModel todoParamModel, int todoType, String activityId);

    void setProjectExtraInfo();

    void setTagInfo(String tagInfo);

    String getEngineVersion();

    /**
     * Zips the project's data for a feedback report; emits the zip file's path.
     */
    Observable<String> zipPrjData(String prjPath);

    boolean checkIsShared(Activity activity, String tid, VipCheckCallback callback, boolean needCallbackIfCheckFailed);

    String getProjectName(String prjUrl, String language);

    boolean onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void startRingPage(Activity activity, RingBean ringBean);
}
