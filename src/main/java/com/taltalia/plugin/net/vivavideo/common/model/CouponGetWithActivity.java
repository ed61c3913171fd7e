/*
 * Request fields for fetching a coupon: an activity id and a country.
 */
package com.taltalia.plugin.net.vivavideo.common.model;

public class CouponGetWithActivity {
    public String activityId;
    public String country;
}
