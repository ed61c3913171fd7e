package com.taltalia.myeditor.module.iap.business.storage;

/** ConfigStore keys the purchase reports read. */
public final class ReportKeys {
    /** The page (pay-via copy) the purchase was made on. */
    public static final String PAGE_SOURCE = "iap_report_page_source";

    private ReportKeys() {
    }
}
