package com.taltalia.myeditor.template.helper;

/**
 * The template lists and download states (template.manager.TemplateDownloadManager2) under the
 * name callers of this package import; one shared instance.
 */
public class TemplateDownloadManager2 extends com.taltalia.myeditor.template.manager.TemplateDownloadManager2 {
    protected TemplateDownloadManager2() {
    }
}
