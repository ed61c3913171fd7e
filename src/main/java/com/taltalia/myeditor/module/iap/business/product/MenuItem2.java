/*
 * Immutable privilege entry holding an icon resource, a display name and an optional URL; its
 * values are only ever set by the constructors.
 */
package com.taltalia.myeditor.module.iap.business.product;

public class MenuItem2 implements PrivilegeItem {
    private CharSequence name;
    private String url;

    /**
     * Leaves url null, so getUrl returns null for entries built this way.
     */
    public MenuItem2(int iconRes, CharSequence name){
        this.iconRes = iconRes;
        this.name = name;
    }

    public MenuItem2(int iconRes, CharSequence name, String url){
        this.iconRes = iconRes;
        this.name = name;
        this.url = url;
    }

    public int getIconRes() {
        return iconRes;
    }

    public CharSequence getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }

    private int iconRes;

}
