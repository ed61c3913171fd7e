/*
 * Loads one page of templates for a category tag through TemplateManager and passes the success
 * list or the error to the attached TemplateListView. The result is dropped when no view is
 * attached at callback time. The presenter also strips entries that share a template code from a
 * list, changing it in place.
 */
package com.taltalia.myeditor.app.home8.template.presenter;

import android.content.Context;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.myeditor.app.home8.template.view.TemplateListView;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.controller.BaseController;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.datacenter.ResultCallback;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import java.util.ArrayList;
import java.util.List;

public class TemplatePresenter extends BaseController<TemplateListView> {
    private Context context;

    /**
     * The callback may arrive after the view has detached, so each branch checks getMvpView before
     * using it.
     */
    public void loadTemplates(String categoryTag, int pageNo) {
        // page size 20
        TemplateManager.loadTemplateList(categoryTag, pageNo, 20, new ResultCallback<List<QETemplateInfo>>() {
            @Override
            public void onSuccess(LoadOrigin loadOrigin, List<QETemplateInfo> qeTemplateInfos) {
                // A null list is only logged as "null" and is still passed to showTemplates.
                LogUtilsV2.i("TemplateItemFragment : onResult qeTemplateInfos = " + (qeTemplateInfos == null ? "null" : qeTemplateInfos.size()));
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showTemplates(loadOrigin, qeTemplateInfos);
            }

            @Override
            public void onError(int code, String message) {
                LogUtilsV2.i("TemplateItemFragment : onError code = " + code + " , message = " + message);
                if (getMvpView() == null) {
                    return;
                }
                getMvpView().showError(code, message);
            }
        });

    }

    /**
     * For each entry, the list is scanned for a different object with the same templateCode. Given
     * [X, Y, Z] where X and Y share a code, X finds Y and Y finds X, so both are marked and Z is
     * not. Nulls and non-QETemplateInfo entries, such as ads, are never marked. removeAll then
     * drops every entry equal to a marked one, so the list must be modifiable. The method returns
     * true when anything was marked.
     */
    public boolean removeDuplicateTemplates(List<MultiItemEntity> templates) {
        if (templates == null || templates.size() == 0) return false;

        List<MultiItemEntity> validData = new ArrayList<>();
        for (MultiItemEntity a : templates) {
            for (MultiItemEntity b : templates) {
                if (a == null || b == null) {
                    continue;
                }
                if (!(a instanceof QETemplateInfo)) {
                    continue;
                }
                if (!(b instanceof QETemplateInfo)) {
                    continue;
                }
                if (((QETemplateInfo) a).templateCode.equals(((QETemplateInfo) b).templateCode)) {
                    if (a != b) {
                        validData.add(a);
                        break;
                    }
                }
            }
        }
        templates.removeAll(validData);
        if (validData.size() > 0) {
            return true;
        }
        return false;
    }


    public void init(Context context) {
        this.context = context;
    }
}
