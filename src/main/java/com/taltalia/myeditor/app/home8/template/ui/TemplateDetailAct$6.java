/*
 * Observes the server lookup of the templates that a kit project still lacks. On a response it
 * posts a UI update. If the server lists no templates, it opens the kit editor at once. Otherwise
 * it puts every returned code into one pending list and starts one cache fetch per entry, and each
 * fetch listener shares that list so the last success opens the editor. A null data list does
 * nothing further, and errors are only logged.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.util.Log;

import com.taltalia.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.taltalia.myeditor.templatex.TemplateManager;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

class TemplateDetailAct$6 implements Observer {
    final TemplateDetailAct host;
    final QETemplateInfo templateInfo;
    final String projectDir;

    TemplateDetailAct$6(TemplateDetailAct host, QETemplateInfo templateInfo, String projectDir) {
        this.host = host;
        this.templateInfo = templateInfo;
        this.projectDir = projectDir;
    }

    final void showPreparing(QETemplateInfo current) {
        // Shows 90 on the apply button, continuing the 82 and 85 steps of initKitProject.
        TemplateDetailAct.access$13100(host, 90, current);
    }

    public void onResponse(TemplateByTTidResponse response) {
        host.handler.post(new TemplateDetailInfoRunnable(this, templateInfo));
        // The list is synchronized because every fetch listener removes from it. All codes are
        // added before the first fetch starts, so a fetch that finishes early cannot empty the
        // list while other codes are still to be added.
        List<String> notRecord = Collections.synchronizedList(new ArrayList<>());
        if (response.data != null) {
            if (response.data.size() == 0) {
                host.goToKitEdit(projectDir, templateInfo);
            } else {
                for (TemplateByTTidResponse.Data data : response.data) {
                    notRecord.add(data.templateCode);
                }
                for (TemplateByTTidResponse.Data data : response.data) {
                    TemplateManager.getCacheManager().fetch(data.templateCode, data.downUrl,
                            new TemplateDetailAct$6$1(this, notRecord, data));
                }
            }
        }
    }

    @Override
    public void onError(Throwable e) {
        Log.e("AppHttpCore", "Template response onError =", e);
        Log.e("kit", "downloadFailed ");
    }

    @Override
    public void onNext(Object response) {
        onResponse((TemplateByTTidResponse) response);
    }

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onComplete() {
    }
}
