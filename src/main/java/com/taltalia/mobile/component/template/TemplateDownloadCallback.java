package com.taltalia.mobile.component.template;

public interface TemplateDownloadCallback {
}
