/*
 * Sends EffectInfoModel downloads to the shared TemplateDownloadManager and maps its string-keyed
 * callbacks back to the model's numeric template id. download records ttid to id in pending. Start
 * and progress look the id up without removing it, while success, failure and cancel remove it, so
 * the end of a download is reported once. Callbacks whose ttid is not in pending are ignored.
 * release detaches from the manager and drops the listener.
 */
package com.taltalia.myeditor.template.download;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Downloads effect templates (fx, filters, themes ...) by their EffectInfoModel through
 * TemplateDownloadManager and reports start, progress, end, failure and cancel to an
 * EffectListener by template id.
 */
public class EffectDownloader implements TemplateDownloadManager.DownloadListener2 {
    private final TemplateDownloadManager manager;
    private EffectListener listener;
    /**
     * Guarded by its own lock because download, release and the manager callbacks all read or
     * change it.
     */
    private final Map<String, Long> pending = new HashMap<String, Long>();

    public EffectDownloader(Context context, EffectListener listener) {
        this.manager = TemplateDownloadManager.getInstance(context);
        this.listener = listener;
        manager.addListener(this);
    }

    /** Starts the download of the model's template; group is where it is shown (fx, filter ...). */
    public void download(EffectInfoModel model, String group) {
        if (model == null) {
            return;
        }
        String ttid = TemplateUtils.ttidLongToHex(model.mTemplateId);
        String url = model.getmUrl();
        // A model without a URL fails at once through the listener and never enters pending, so no
        // later manager callback is reported for it.
        if (TextUtils.isEmpty(url)) {
            if (listener != null) {
                listener.onFailed(model.mTemplateId);
            }
            return;
        }
        synchronized (pending) {
            // A second download of the same template overwrites the entry with the same id; the
            // first end callback removes it, and any later one for that ttid is ignored.
            pending.put(ttid, model.mTemplateId);
        }
        model.setDownloading(true);
        manager.downloadTemplate(ttid, null, url);
    }

    private Long idOf(String ttid) {
        synchronized (pending) {
            return pending.get(ttid);
        }
    }

    private Long take(String ttid) {
        synchronized (pending) {
            return pending.remove(ttid);
        }
    }

    @Override
    public void onDownloadStart(String ttid) {
        Long id = idOf(ttid);
        // The null check on the listener covers callbacks that arrive after release has cleared
        // it.
        if (id != null && listener != null) {
            listener.onStarted(id);
        }
    }

    @Override
    public void onDownloadProgress(String ttid, int progress) {
        Long id = idOf(ttid);
        if (id != null && listener != null) {
            listener.onStateChanged(id, progress);
        }
    }

    @Override
    public void onDownloadSuccess(String ttid) {
        // take removes the entry, so a repeated end callback for the same ttid finds no id and
        // reports nothing.
        Long id = take(ttid);
        if (id != null && listener != null) {
            listener.onFinished(id);
        }
    }

    @Override
    public void onDownloadFail(String ttid) {
        Long id = take(ttid);
        if (id != null && listener != null) {
            listener.onFailed(id);
        }
    }

    @Override
    public void onDownloadCancel(String ttid) {
        Long id = take(ttid);
        if (id != null && listener != null) {
            listener.onCancelled(id);
        }
    }

    /** Stops reporting; downloads already running go on. */
    public void release() {
        // Removing the listener stops further callbacks. Clearing pending makes any callback that
        // still arrives ignore these downloads.
        manager.removeListener(this);
        listener = null;
        synchronized (pending) {
            pending.clear();
        }
    }
}
