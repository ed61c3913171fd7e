package com.taltalia.myeditor.router.template;

/**
 * Progress and result of a template (xyt) download through ITemplateService.
 */
public interface TemplateAPICallback {

    void onXytDownloadProgress(long ttid, int progress);

    void onXytDownloadResult(Long ttid, boolean isSuccess);
}
