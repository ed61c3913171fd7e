/*
 * Holder for a purchase result dialog: success is fixed by the constructor, title and subtitle are
 * set afterwards, and expanded starts false and may be toggled by the caller.
 */
package com.taltalia.myeditor.module.iap.business.product;

public class PurchaseDialogInfo {
    private boolean expanded = false;

    /**
     * No setter exists for isSuccess, so showing the other outcome needs a new instance.
     */
    public PurchaseDialogInfo(boolean isSuccess) {
        this.isSuccess = isSuccess;
    }

    public void setTitle(CharSequence title) {
        this.title = title;
    }

    public void setSubtitle(CharSequence subtitle) {
        this.subtitle = subtitle;
    }


    public boolean isExpanded() {
        return expanded;
    }

    public CharSequence getTitle() {
        return title;
    }

    public CharSequence getSubtitle() {
        return subtitle;
    }

    public boolean isSuccess() {
        return isSuccess;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    private CharSequence title;
    private CharSequence subtitle;
    private boolean isSuccess;
}
