/*
 * Request fields for page elements: page keys, a country code, a delivery type and delivery
 * detail.
 */
package com.taltalia.mobile.platform.support.api.model;

public class PageElementReq  {

    public String[] pageKeys;
    public String countryCode;
    public int deliveryType;
    public String detailDelivery;
}
