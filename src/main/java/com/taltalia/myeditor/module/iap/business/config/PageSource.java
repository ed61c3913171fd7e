package com.taltalia.myeditor.module.iap.business.config;

/** ConfigStore keys for the page a purchase started on. */
public final class PageSource {
    public static final String SUBSCRIPTION = "iap_page_source_subscription";

    private PageSource() {
    }
}
