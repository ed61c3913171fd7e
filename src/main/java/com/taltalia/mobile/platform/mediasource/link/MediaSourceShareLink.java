/*
 * Public entry point for share links: it builds a short link or a long link carrying an encoded
 * referrer, and it parses links or bare referrers back. Each parse result is passed to
 * SourceEventReporter together with its input. Encoding and decoding are delegated to
 * ShareLinkCodec.
 */
package com.taltalia.mobile.platform.mediasource.link;

import com.taltalia.mobile.platform.mediasource.report.SourceEventReporter;

public class MediaSourceShareLink {

    /**
     * 生成短链接
     */
    public static String buildLink(ShareLinkParams params) {
        if (!params.domain.endsWith("/")) {
            params.domain += "/";
        }
        return params.domain + "api/rest/report/" + params.appName + "/penetrate?" + ShareLinkCodec.encodeReferrer(params);
    }

    /**
     * 给原链接增加 referrer 参数于末尾
     */
    public static String appendReferrer(String link,
                                        ShareLinkParams params) {
        // Joins with &, so link must already contain a query string, as the store URL in main
        // does.
        return link + "&" + ShareLinkCodec.encodeReferrer(params);
    }

    public static ShareLinkParams parseLink(String link) {
        ShareLinkParams params = ShareLinkCodec.parseLink(link);
        SourceEventReporter.reportRestoreLongLink(link, params);
        return params;
    }

    /** GpReferrerSource's name for parseReferrer. */
    public static ShareLinkParams restoreFromReferer(String referrer) {
        return parseReferrer(referrer);
    }

    public static ShareLinkParams parseReferrer(String referrer) {
        ShareLinkParams params = ShareLinkCodec.parseReferrer(referrer);
        SourceEventReporter.reportRestoreReferer(referrer, params);
        return params;
    }

    /**
     * Prints a sample short link and a sample long link built from the same params.
     */
    public static void main(String[] args) {
        ShareLinkParams params = new ShareLinkParams();
        params.appName = "sampleapp";
        params.domain = "http://share.example/";
        params.campaign = "templateShare";
        params.adset = "0x0100000000080591";
        params.ad = "ad";
        params.extra = "extra";


        String shortLink = buildLink(params);

        String originLink = "https://play.google.com/store/apps/details?id=com.example.sharevideo";

        String longLink = appendReferrer(originLink, params);

        System.out.println(shortLink);
        System.out.println(longLink);
    }
}
