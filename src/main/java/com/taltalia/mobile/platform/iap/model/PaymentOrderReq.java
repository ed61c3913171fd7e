/*
 * Serializable holder of one store order, with its original JSON, signature, revenue, currency and
 * extra text.
 */
package com.taltalia.mobile.platform.iap.model;

import java.io.Serializable;

public class PaymentOrderReq implements Serializable {

    public String originalJson;
    public String revenue;
    public String currency;
    public String signature;
    public String extra;

}
