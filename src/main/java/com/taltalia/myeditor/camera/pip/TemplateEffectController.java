package com.taltalia.myeditor.camera.pip;

import android.content.Context;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.download.EffectDownloader;
import com.taltalia.myeditor.template.download.EffectListener;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.galtafen.framework.util.IdCodec;

/*
    Handles the downloading of effects for camera templates, including filters
 */
public class TemplateEffectController {
    /**
     * Created once in the constructor and freed only through release().
     */
    private EffectDownloader templateLoader;

    public TemplateEffectController(Context context, EffectListener listener) {
        templateLoader = new EffectDownloader(context, listener);
    }

    /**
     * Builds the effect for the given template and passes it to the downloader.
     */

    public void applyTemplate(TemplateInfo templateInfo, String groupCode) {
        // A null template is ignored, so nothing is downloaded or registered.
        if (templateInfo == null) {
            return;
        }
        EffectInfoModel effectInfo = new EffectInfoModel();
        effectInfo.setmUrl(templateInfo.strUrl);
        effectInfo.mName = templateInfo.strTitle;
        effectInfo.mTemplateId = IdCodec.parseLong(templateInfo.ttid);

        // The download is requested before the template is registered with the download manager.
        templateLoader.download(effectInfo, groupCode);
        TemplateDownloadManager2.getInstance().addTemplate(templateInfo);
    }

    /**
     * Builds a filter effect for the given template and passes it to the downloader.
     */
    public void applyFilterTemplate(TemplateInfo filterInfo) {
        EffectInfoModel effectInfo = new EffectInfoModel();
        // The id is read with decodeLong here, while applyTemplate uses parseLong.
        effectInfo.mTemplateId = IdCodec.decodeLong(filterInfo.ttid);
        effectInfo.setmUrl(filterInfo.strUrl);
        // Filters always go to the fixed "filter" group, and no name is set.
        templateLoader.download(effectInfo, "filter");
        TemplateDownloadManager2.getInstance().addTemplate(filterInfo);
    }

    /**
     * Releases the downloader; the controller should not be used afterwards.
     */
    public void release() {
        templateLoader.release();
    }
}
