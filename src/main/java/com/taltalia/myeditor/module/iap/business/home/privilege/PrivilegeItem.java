package com.taltalia.myeditor.module.iap.business.home.privilege;

/**
 * One VIP privilege shown on the premium pages: its icon and its name.
 */
public class PrivilegeItem {
    private final int iconRes;
    private final String name;
    private final int vipCode;
    private String url;
    private boolean isNew;

    public PrivilegeItem(int iconRes, String name, int vipCode) {
        this.iconRes = iconRes;
        this.name = name;
        this.vipCode = vipCode;
    }

    /** The icon resource (the pages call it the item's type). */
    public int getType() {
        return iconRes;
    }

    public int getIconRes() {
        return iconRes;
    }

    public String getName() {
        return name;
    }

    public int getVipCode() {
        return vipCode;
    }

    /** The page that explains this privilege, or null when there is none. */
    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /** Marked as new on the list (a privilege added lately); false unless set. */
    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }
}
