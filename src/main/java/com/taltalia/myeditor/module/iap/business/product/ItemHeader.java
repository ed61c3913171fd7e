/*
 * Mutable holder for a header: a VIP flag, a subtitle and a badge, each with a plain getter and
 * setter and no checks, so null text is stored as given.
 */
package com.taltalia.myeditor.module.iap.business.product;

public class ItemHeader {
    private boolean isVip;
    private CharSequence subtitle;

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }

    public void setBadge(CharSequence badge) {
        this.badge = badge;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public CharSequence getBadge() {
        return badge;
    }

    private CharSequence badge;

    public boolean isVip() {
        return isVip;
    }

    public void setVip(boolean isVip){
        this.isVip = isVip;
    }
}
