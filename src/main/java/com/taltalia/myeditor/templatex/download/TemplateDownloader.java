/*
 * Contract for downloading a template's file, with a listener that receives error, progress and
 * completion calls for that template.
 */
package com.taltalia.myeditor.templatex.download;

import com.taltalia.myeditor.common.CommonConfigure;
import com.taltalia.myeditor.templatex.entity.TemplateChild;

public interface TemplateDownloader {

    /**
     * Shared folder under the app data path where template archives are saved.
     */
    String TEMPLATE_DIR = CommonConfigure.getIns().APP_DATA_PATH + "Templates/";

    /**
     * 模板文件下载
     */
    void download(TemplateChild templateChild, DownloadListener2 listener);

    interface DownloadListener2 {
        void onError(TemplateChild templateChild, int errorCode, String errorMsg);
        void onProgress(TemplateChild templateChild);

        void onComplete(TemplateChild templateChild);
    }
}
