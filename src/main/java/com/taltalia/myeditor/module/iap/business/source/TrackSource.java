package com.taltalia.myeditor.module.iap.business.source;

/** ConfigStore keys of the purchase entry. */
public final class TrackSource {
    /** The page the membership page was opened from. */
    public static final String VIP_PAGE = "iap_vip_page_source";

    private TrackSource() {
    }
}
