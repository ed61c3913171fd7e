/*
 * Works out which animation slot a text animation occupies, loads the text animation packages for
 * a SubtitleAnimationView, and resolves template ids. requestGroupList forwards the asynchronous
 * package result or error to the view only while one is attached.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle3;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.model.effect.TextAnimInfo;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.templatex.TemplateLoader;
import com.taltalia.myeditor.templatex.TemplateType;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplatePackage;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.List;

public class SubtitleAnimationPresenter extends BaseController<SubtitleAnimationView> {

    private Context context;

    /**
     * Returns 2 when groupCode contains the formatted in-animation id, 3 for the out-animation id
     * and 1 for the loop id, checked in that order, and -1 otherwise. Ids of 0 or less are
     * skipped, and if both the in and loop ids appear in groupCode the result is 2. animaIndex
     * only acts as a guard: a negative value returns -1.
     */
    public int getAnimationType(int animaIndex, TextAnimInfo animInfo, String groupCode) {
        if (animaIndex < 0) {
            return -1;
        }
        if (animInfo == null) {
            return -1;
        }
        if (TextUtils.isEmpty(groupCode)) {
            return -1;
        }
        if (animInfo.getAnimInId() > 0) {
            // Matching is by substring containment, not equality.
            if (groupCode.contains(TemplateIdUtil.formatTtid(animInfo.getAnimInId()))) {
                return 2;
            }
        }
        if (animInfo.getAnimOutId() > 0) {
            if (groupCode.contains(TemplateIdUtil.formatTtid(animInfo.getAnimOutId()))) {
                return 3;
            }
        }
        if (animInfo.getAnimLoopId() > 0) {
            if (groupCode.contains(TemplateIdUtil.formatTtid(animInfo.getAnimLoopId()))) {
                return 1;
            }
        }
        return -1;
    }

    public void requestGroupList() {
        TemplateLoader.loadPackages(TemplateType.TEXT_ANIMATION, new ResultCallback<List<QETemplatePackage>>() {
            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplatePackage> qeTemplatePackages) {
                LogUtilsV2.i("SubtitleAnimationView requestGroupList : onResult qeTemplatePackages = " + (qeTemplatePackages == null ? "null" : qeTemplatePackages.size()));
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showPackages(origin, qeTemplatePackages);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtilsV2.i("SubtitleAnimationView requestGroupList : onError code = " + errorCode + " ，message = " + errMsg);
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showError(errorCode, errMsg);
            }
        });
    }

    public void init(Context context) {
        this.context = context;
    }

    /**
     * A code that TemplateUtils can read as a template file yields its ttidLong; any other code
     * falls back to TemplateManager's id lookup for the same string.
     */
    public long getTemplateId(String tCode) {
        XytInfo xytInfo = TemplateUtils.getXytInfo(tCode);
        if (xytInfo == null) {
            return TemplateManager.getInstance().getTemplateID(tCode);
        } else {
            return xytInfo.ttidLong;
        }
    }
}
