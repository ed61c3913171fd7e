/*
 * Loads the templates of one subtitle animation group and hands them to an attached
 * SubtitleAnimationPagerView, and reads the formatted template id from a template file.
 * loadSubtitleAnimations is asynchronous: the list or the error arrives through the
 * ResultCallback, and both outcomes are logged before being forwarded to the view.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle3;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.XytInfo;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.templatex.TemplateLoader;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.List;

public class SubtitleAnimationPagerPresenter extends BaseController<SubtitleAnimationPagerView> {

    private Context mContext;

    public SubtitleAnimationPagerPresenter(Context context) {
        this.mContext = context;
    }

    public void loadSubtitleAnimations(String groupId) {
        // The group id is sent with the fixed arguments 1 and 100. Both callbacks drop the result
        // when no view is attached, so a detached view receives nothing.
        TemplateLoader.loadTemplateList(groupId, 1, 100, new ResultCallback<List<QETemplateInfo>>() {
            @Override
            public void onSuccess(ResultCallback.LoadOrigin origin, List<QETemplateInfo> templateInfos) {
                LogUtilsV2.i("SubtitleAnimationPagerView : onResult qeTemplateInfos = " + (templateInfos == null ? "null" : templateInfos.size()));
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showTemplates(origin,templateInfos);
            }

            @Override
            public void onError(int errorCode, String errMsg) {
                LogUtilsV2.i("SubtitleAnimationPagerView : onError code = " + errorCode + " , message = " + errMsg);
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showError(errorCode,errMsg);
            }
        });
    }

    /**
     * Returns null for an empty path or for one TemplateUtils cannot read; otherwise returns the
     * template's ttidLong formatted by TemplateIdUtil.
     */
    public String getTtidString(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }
        XytInfo xytInfo = TemplateUtils.getXytInfo(path);
        if (xytInfo == null) {
            return null;
        }
        return TemplateIdUtil.formatTtid(xytInfo.ttidLong);
    }

}
