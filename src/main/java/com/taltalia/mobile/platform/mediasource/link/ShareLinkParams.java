/*
 * Carries the share-link fields that ShareLinkCodec encodes into a referrer and parses back out,
 * plus short-link routing data.
 */
package com.taltalia.mobile.platform.mediasource.link;

/**
 * Media Source 相关参数
 */
public class ShareLinkParams {

    public String mediaSource;

    public String campaign;

    public String adset;

    public String ad;

    public String extra;

    //是否分享出去的模板
    public boolean isShareModel;

    //短链接跳转用的appname
    public String appName;

    //短链接跳转用的域名
    public String domain;
}
