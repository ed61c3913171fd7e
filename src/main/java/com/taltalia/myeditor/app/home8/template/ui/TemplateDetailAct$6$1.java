/*
 * Listens to the cache fetch of one missing template of a kit project. Each success removes that
 * template's code from the pending list it shares with its sibling listeners. The success that
 * empties the list opens the kit editor.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.util.Log;

import com.taltalia.mobile.platform.template.api.model.TemplateByTTidResponse;
import com.taltalia.myeditor.templatex.download.FileFetcher;

import java.util.List;

class TemplateDetailAct$6$1 implements FileFetcher.FetchListener {
    final TemplateDetailAct$6 outer;
    final List ttids;
    final TemplateByTTidResponse.Data data;

    TemplateDetailAct$6$1(TemplateDetailAct$6 outer, List ttids, TemplateByTTidResponse.Data data) {
        this.outer = outer;
        this.ttids = ttids;
        this.data = data;
    }

    @Override
    public void onSuccess(String path) {
        ttids.remove(data.templateCode);
        // Failures and errors never remove a code, so a single failed fetch keeps the editor from
        // opening.
        if (ttids.isEmpty()) {
            outer.host.goToKitEdit(outer.projectDir, outer.templateInfo);
        }
    }

    @Override
    public void onFailure(String path) {
    }

    @Override
    public void onError(String url, int errorCode, String errorMsg) {
        Log.e("kit", "downloadFailed " + url);
    }
}
