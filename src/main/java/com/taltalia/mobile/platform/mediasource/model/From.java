/*
 * Values for AttributionResult's from field, whose default is Null.
 */
package com.taltalia.mobile.platform.mediasource.model;

public enum From{
    Null,
    UAC,
    HUAWEI,
    AFPush,
    Third,
    Tiktok,
    FB,
    qulink,
    applink,
    firebase,
    Lme,
    GPRefer,
    SourceReport,
    AppFlyer,
    branch
}
