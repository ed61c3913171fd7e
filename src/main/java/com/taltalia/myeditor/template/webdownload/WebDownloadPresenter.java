/*
 * Finds the effects whose templates still need downloading, records their ttids as hex strings in
 * pending, and asks the shared download manager for each. The presenter registers as the manager's
 * listener before any request. Each success removes its ttid, and the run ends with true when
 * pending empties or with false at the first failure. On either end it unregisters itself.
 */
package com.taltalia.myeditor.template.webdownload;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.template.download.TemplateDownloadManager;
import com.taltalia.myeditor.template.effect.TemplateManager;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Downloads the templates a web page's todo needs (effects or background music) one after the
 * other through TemplateDownloadManager; when all are done the view gets notifyResult(true), or
 * notifyResult(false) as soon as one fails.
 */
public class WebDownloadPresenter implements TemplateDownloadManager.DownloadListener2 {
    private WebDownloadView view;
    private Context context;
    private final List<EffectInfoModel> effects = new ArrayList<EffectInfoModel>();
    /**
     * The hex ttids still awaited; a callback counts only when its ttid string equals one made by
     * ttidLongToHex.
     */
    private final Set<String> pending = new HashSet<String>();
    /**
     * Once set, later callbacks are ignored until the next startDownload resets it.
     */
    private boolean failed;

    public void attachView(WebDownloadView view) {
        this.view = view;
    }

    public void init(Activity activity) {
        context = activity == null ? null : activity.getApplicationContext();
    }

    public void setEffectList(List<EffectInfoModel> list) {
        effects.clear();
        if (list != null) {
            effects.addAll(list);
        }
    }

    /** True when every effect's template is installed. */
    public boolean isAllDownloaded(List<EffectInfoModel> list) {
        if (list == null) {
            return true;
        }
        for (EffectInfoModel effect : list) {
            if (effect != null && TemplateManager.getInstance().needDownload(effect.mTemplateId)) {
                return false;
            }
        }
        return true;
    }

    public void startDownload(Activity activity) {
        // The activity is preferred; otherwise the application context saved by init is used.
        Context ctx = activity != null ? activity : context;
        if (ctx == null) {
            notifyView(false);
            return;
        }
        if (context == null) {
            context = ctx.getApplicationContext();
        }
        TemplateDownloadManager manager = TemplateDownloadManager.getInstance(ctx);
        // The listener is registered before any download starts, so no callback is missed.
        manager.addListener(this);
        pending.clear();
        failed = false;
        List<EffectInfoModel> todo = new ArrayList<EffectInfoModel>();
        for (EffectInfoModel effect : effects) {
            if (effect != null && TemplateManager.getInstance().needDownload(effect.mTemplateId)) {
                todo.add(effect);
                pending.add(TemplateUtils.ttidLongToHex(effect.mTemplateId));
            }
        }
        // With nothing to download, it unregisters and reports success at once.
        if (todo.isEmpty()) {
            manager.removeListener(this);
            notifyView(true);
            return;
        }
        for (EffectInfoModel effect : todo) {
            String ttid = TemplateUtils.ttidLongToHex(effect.mTemplateId);
            String url = effect.getmUrl();
            if (TextUtils.isEmpty(url)) {
                // A missing url fails the whole batch and starts no later downloads; those already
                // handed to the manager keep running, but their results are ignored.
                onDownloadFail(ttid);
                return;
            }
            manager.downloadTemplate(ttid, null, url);
        }
    }

    @Override
    public void onDownloadSuccess(String ttid) {
        // remove returns false for an unknown or repeated ttid. For example, with pending {a, b},
        // success of a leaves b, and success of b empties the set and finishes with true.
        if (pending.remove(ttid) && pending.isEmpty() && !failed) {
            finish(true);
        }
    }

    @Override
    public void onDownloadFail(String ttid) {
        // Only the first failure for an awaited ttid ends the run.
        if (pending.contains(ttid) && !failed) {
            failed = true;
            finish(false);
        }
    }

    private void finish(boolean ok) {
        if (context != null) {
            TemplateDownloadManager.getInstance(context).removeListener(this);
        }
        notifyView(ok);
    }

    private void notifyView(boolean ok) {
        if (view != null) {
            view.notifyResult(ok);
        }
    }
}
