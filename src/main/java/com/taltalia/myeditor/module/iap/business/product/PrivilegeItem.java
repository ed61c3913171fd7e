package com.taltalia.myeditor.module.iap.business.product;

/**
 * A VIP privilege (icon and name) under the name the membership page uses.
 */
public class PrivilegeItem extends com.taltalia.myeditor.module.iap.business.home.privilege.PrivilegeItem {
    public PrivilegeItem(int iconRes, String name, int vipCode) {
        super(iconRes, name, vipCode);
    }
}
