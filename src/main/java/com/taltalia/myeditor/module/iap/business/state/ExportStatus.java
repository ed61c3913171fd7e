package com.taltalia.myeditor.module.iap.business.state;

/** ConfigStore keys of the purchase step. */
public final class ExportStatus {
    /** The pay channel chosen for the purchase. */
    public static final String PURCHASE = "iap_purchase_pay_channel";

    private ExportStatus() {
    }
}
