/*
 * MVP view contract that receives one boolean download outcome.
 */
package com.taltalia.myeditor.template.webdownload;

import com.taltalia.myeditor.common.controller.MvpView;

/**
 * web模板下载
 */
public interface WebDownloadView extends MvpView {

    void notifyResult(boolean bResult);

}
