/*
 * Serializable payment request that combines the user token, vcg ids, country, msgTag and payType
 * with one PaymentOrderReq.
 */
package com.taltalia.mobile.platform.iap.model;

import java.io.Serializable;

public class PaymentReq implements Serializable {


    public String token;

    public String vcgUserId;

    public String vcgToken;

    public String vcgProductId;

    public String countryCode;

    public String msgTag;


    public PaymentOrderReq order;

    public int payType;

}
