package com.taltalia.myeditor.module.iap.business.product;

/**
 * A VIP privilege as the membership page shows it: icon, name and the page that explains it (null
 * when there is none). The privilege lists hold MenuItem2s.
 */
public interface PrivilegeItem {
    int getIconRes();

    CharSequence getName();

    String getUrl();
}
