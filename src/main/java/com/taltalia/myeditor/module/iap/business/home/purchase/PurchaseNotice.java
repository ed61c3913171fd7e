/*
 * Plain record of a purchase notice, with user, state, notice type, account and product id. Fields
 * are public and are set directly after the empty constructor or all at once.
 */
package com.taltalia.myeditor.module.iap.business.home.purchase;

public class PurchaseNotice {
    public String userId;
    public int state;
    public int noticeType;
    public String noticeAccount;
    public String productId;


    public PurchaseNotice() {
    }

    public PurchaseNotice(String userId, int state, int noticeType, String account, String productId) {
        this.userId = userId;
        this.state = state;
        this.noticeType = noticeType;
        noticeAccount = account;
        this.productId = productId;
    }
}
