/*
 * Turns ShareLinkParams into a doubly URL-encoded referrer query parameter and reads such
 * parameters back from either a full link or a bare referrer string. encodeReferrer builds an
 * inner key=value string, encodes each value once, then encodes the whole string again. parseLink
 * relies on Uri to undo the outer layer before handing the inner string to parseReferrer, which
 * decodes each value. parseReferrer keeps its result only when mediaSource and campaign are both
 * non-empty; otherwise it returns blank params.
 */
package com.taltalia.mobile.platform.mediasource.link;

import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.List;

/**
 * media source 的 link 编码与解析
 */
public class ShareLinkCodec {


    /**
     * campaign and adset go in unconditionally and must not be null, since URLEncoder.encode
     * rejects null; ad and extra are added only when non-empty, and mediaSource is always the
     * literal share rather than params.mediaSource.
     */
    public static String encodeReferrer(ShareLinkParams params) {
        try {
            String referrer = "mediaSource=" +
                    "share" + "&" +
                    "campaign=" + URLEncoder.encode(params.campaign, "UTF-8") + "&" +
                    "adset=" + URLEncoder.encode(params.adset, "UTF-8");
            if (!TextUtils.isEmpty(params.ad)) {
                referrer += "&" + "ad=" + URLEncoder.encode(params.ad, "UTF-8");
            }
            if (!TextUtils.isEmpty(params.extra)) {
                referrer += "&" + "extra=" + URLEncoder.encode(params.extra, "UTF-8");
            }

            // Encoding the whole string turns the inner = and & into %3D and %26, so e.g.
            // campaign=templateShare travels as campaign%3DtemplateShare and cannot clash with the
            // outer link's own query separators.
            return "referrer=" + URLEncoder.encode(referrer, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        // Reached only after the encoding exception is caught, giving a referrer parameter with an
        // empty value.
        return "referrer=";
    }

    /**
     * 从长链接中解析参数
     */
    public static ShareLinkParams parseLink(String link) {
        Uri uri = Uri.parse(link);
        if (uri == null) {
            return new ShareLinkParams();
        }

        // getQueryParameters decodes the outer layer added by encodeReferrer; if several referrer
        // values exist, only the first is used.
        List<String> refs = uri.getQueryParameters("referrer");
        if (refs == null || refs.size() == 0) {
            return new ShareLinkParams();
        } else {
            ShareLinkParams params = parseReferrer(refs.get(0));

            List<String> paths = Uri.parse(link).getPathSegments();
            // Links from MediaSourceShareLink.buildLink have the path
            // api/rest/report/<appName>/penetrate, five segments with appName at index 3. The
            // domain is rebuilt from scheme and host only, so any port, path or trailing slash is
            // dropped. Both appName and domain are set even when parseReferrer returned blank
            // params.
            if (paths.size() == 5) {
                // 解析短链接 appName 参数
                params.appName = paths.get(3);
            }
            // 透传链接中解析域名
            params.domain = uri.getScheme() + "://" + uri.getHost();
            return params;
        }
    }

    /**
     * 从referrer中解析参数
     * mediaSource 与 campaign 都有值时才是分享参数，否则返回空参数
     */
    public static ShareLinkParams parseReferrer(String referrer) {
        // Null or empty input yields blank params with isShareModel false.
        if (TextUtils.isEmpty(referrer)) {
            return new ShareLinkParams();
        }

        String[] array = referrer.split("&");
        if (array == null || array.length == 0) {
            return new ShareLinkParams();
        }

        ShareLinkParams params = new ShareLinkParams();
        boolean find_ms = false;
        boolean find_cp = false;
        for (String s : array) {
            // Each pair must split into exactly two parts: an empty value such as ad= gives one
            // part and a raw = inside a value gives three, so both are skipped. Unknown keys are
            // ignored, and for a repeated key the last successfully decoded value wins.
            String[] values = s.split("=");
            if (values.length == 2) {
                if (values[0].equals("mediaSource")) {
                    try {
                        // URLDecoder throws IllegalArgumentException on a malformed escape such as
                        // %zz; the catch leaves the field unchanged and does not set the found
                        // flag.
                        params.mediaSource = values[1] == null ? null : URLDecoder.decode(values[1], "UTF-8");
                        if (!TextUtils.isEmpty(params.mediaSource)) {
                            find_ms = true;
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (values[0].equals("campaign")) {
                    try {
                        params.campaign = values[1] == null ? null : URLDecoder.decode(values[1], "UTF-8");
                        if (!TextUtils.isEmpty(params.campaign)) {
                            find_cp = true;
                        }
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (values[0].equals("adset")) {
                    try {
                        params.adset = values[1] == null ? null : URLDecoder.decode(values[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (values[0].equals("ad")) {
                    try {
                        params.ad = values[1] == null ? null : URLDecoder.decode(values[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                } else if (values[0].equals("extra")) {
                    try {
                        params.extra = values[1] == null ? null : URLDecoder.decode(values[1], "UTF-8");
                    } catch (UnsupportedEncodingException | IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

        // Without both markers every parsed field is discarded; e.g. a referrer holding only
        // campaign=x returns blank params.
        if (find_ms && find_cp) {
            params.isShareModel = true;
            return params;
        } else {
            return new ShareLinkParams();
        }
    }

}
