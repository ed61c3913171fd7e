/*
 * Maps each named web page, image or download to a full address string, choosing between two hosts
 * on every call. Each getter calls VersionInfo.getInstance() and branches once on
 * isVersionCode6Series(): true selects web-a.example and false selects web-b.example, while path,
 * query and fragment are the same on both sides. Nothing is stored or cached here, so each call
 * asks VersionInfo again. Several pairs of getters differ only in http versus https, and some
 * return identical strings, so editing one address never changes its sibling.
 */
package com.galtafen.framework;

// Web page and resource addresses; VersionInfo decides which of the two hosts is used.
public final class ServerUrls {

    /**
     * Returns exactly the same string as getLogoImageBackupUrl on both hosts; the two are
     * independent literals.
     */
    public static final String getLogoImageUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app_logo.jpg" : "https://web-b.example/web/app_logo.jpg";
    }

    /**
     * Uses plain http and keeps the trailing #/ fragment on both hosts.
     */
    public static final String getCreatorGradeUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/vcm/grade/creator/a.html#/" : "http://web-b.example/web/vcm/grade/creator/a.html#/";
    }

    /**
     * The __webview_options__ query value is returned verbatim; the same asterisk-separated value
     * appears in this getter, getSvipInterestsUrl and the two creator getters below.
     */
    public static final String getSvipUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/svip/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES" : "https://web-b.example/web/App/svip/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES";
    }

    public static final String getSvipInterestsUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/svip-interests/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES" : "https://web-b.example/web/App/svip-interests/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES";
    }

    public static final String getMeastCreatorRuleUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/meast-creator-rule/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES" : "https://web-b.example/web/App/meast-creator-rule/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES";
    }

    public static final String getMeastCreatorInterestsUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/meast-creator-interests/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES" : "https://web-b.example/web/App/meast-creator-interests/dist/index.html?__webview_options__=st=NO*ifw=YES*pd=NO*sbi=YES";
    }

    /**
     * Same page as getPreviewTutorialUrl with the #key_frame fragment added; both getters share
     * the path segment preview_toturial as spelled.
     */
    public static final String getPreviewTutorialKeyFrameUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/preview_toturial/index.html#key_frame" : "https://web-b.example/web/App/preview_toturial/index.html#key_frame";
    }

    public static final String getLogoImageBackupUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app_logo.jpg" : "https://web-b.example/web/app_logo.jpg";
    }

    public static final String getPreviewTutorialUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/preview_toturial/index.html" : "https://web-b.example/web/App/preview_toturial/index.html";
    }

    public static final String getUserAgreementUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app/User_Agreement.html" : "https://web-b.example/web/app/User_Agreement.html";
    }

    /**
     * Differs from getUserAgreementUrl only in the http scheme, so moving the page means editing
     * both getters.
     */
    public static final String getUserAgreementHttpUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/app/User_Agreement.html" : "http://web-b.example/web/app/User_Agreement.html";
    }

    public static final String getTermsPrivacyUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app/terms_privacy.html" : "https://web-b.example/web/app/terms_privacy.html";
    }

    /**
     * http twin of getTermsPrivacyUrl; the path is otherwise identical.
     */
    public static final String getTermsPrivacyHttpUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/app/terms_privacy.html" : "http://web-b.example/web/app/terms_privacy.html";
    }

    public static final String getVivavideoCodeUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/active/app-code/indexa.html" : "http://web-b.example/web/active/app-code/indexa.html";
    }

    /**
     * Path begins at /app rather than /web/app as most pages here do; getCloseCommunitySecureUrl
     * returns the https form.
     */
    public static final String getCloseCommunityUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/app/closeCommunity.html" : "http://web-b.example/app/closeCommunity.html";
    }

    public static final String getCloseCommunitySecureUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/app/closeCommunity.html" : "https://web-b.example/app/closeCommunity.html";
    }

    public static final String getUpend10Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app/upend/upend10.html" : "https://web-b.example/web/app/upend/upend10.html";
    }

    /**
     * The returned string keeps the fragment #/Page4 on both hosts, so callers receive it as part
     * of the address.
     */
    public static final String getActivity180707Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/180707/index.html#/Page4" : "https://web-b.example/web/App/180707/index.html#/Page4";
    }

    /**
     * Each h5template getter embeds a fixed identifier and a language suffix in the path; this one
     * uses en, while the 2c06, d90d and 0f88 variants use zh-CN.
     */
    public static final String getH5Template53feEnUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/53fe22d0-604e-476a-b20e-c4b3bcbcbaf7-language=en/dist/index.html" : "http://web-b.example/web/h5template/53fe22d0-604e-476a-b20e-c4b3bcbcbaf7-language=en/dist/index.html";
    }

    public static final String getH5Template66fbEnUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/66fbb200-4f08-44f1-b999-1012f3127054-language=en/dist/index.html" : "http://web-b.example/web/h5template/66fbb200-4f08-44f1-b999-1012f3127054-language=en/dist/index.html";
    }

    public static final String getH5Template2c06ZhUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/2c06be44-c4cb-4b13-9562-c424c44b4361-language=zh-CN/dist/index.html" : "http://web-b.example/web/h5template/2c06be44-c4cb-4b13-9562-c424c44b4361-language=zh-CN/dist/index.html";
    }

    public static final String getH5Template9322EnUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/93226753-a928-4d16-99fd-2e50f9a41b65-language=en/dist/index.html" : "http://web-b.example/web/h5template/93226753-a928-4d16-99fd-2e50f9a41b65-language=en/dist/index.html";
    }

    public static final String getH5Template6ef8EnUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/6ef8a60c-8712-40ba-9061-ea01967721fd-language=en/dist/index.html" : "http://web-b.example/web/h5template/6ef8a60c-8712-40ba-9061-ea01967721fd-language=en/dist/index.html";
    }

    /**
     * Despite the Http in its name matching the pattern of the other http getters, only this http
     * form exists for the e93d template here; there is no https twin.
     */
    public static final String getH5TemplateE93dEnHttpUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/e93d06f0-4d97-4540-b975-c7aaecf1f865-language=en/dist/index.html" : "http://web-b.example/web/h5template/e93d06f0-4d97-4540-b975-c7aaecf1f865-language=en/dist/index.html";
    }

    /**
     * getH5TemplateD90dZhSecureUrl returns the same path over https.
     */
    public static final String getH5TemplateD90dZhHttpUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/d90dd502-160d-4fdb-bf04-5764d3178198-language=zh-CN/dist/index.html" : "http://web-b.example/web/h5template/d90dd502-160d-4fdb-bf04-5764d3178198-language=zh-CN/dist/index.html";
    }

    /**
     * The string ends with an empty lang= parameter; this method appends no language value itself,
     * so any value must be added by whoever uses the result.
     */
    public static final String getRedeemCodeUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/app/redeem-code-20200628/dist/index.html?lang=" : "http://web-b.example/web/app/redeem-code-20200628/dist/index.html?lang=";
    }

    /**
     * Path uses a dist-qa directory where the other packaged pages use dist, on both hosts.
     */
    public static final String getOverseaUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/app/oversea-20200525/dist-qa/index.html" : "http://web-b.example/web/app/oversea-20200525/dist-qa/index.html";
    }

    /**
     * Path is /web/App/TermsPrivacy.html, a different page path from the
     * /web/app/terms_privacy.html returned by getTermsPrivacyUrl; letter case in App and app is
     * kept exactly as written.
     */
    public static final String getTermsPrivacyPageHttpUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/App/TermsPrivacy.html" : "http://web-b.example/web/App/TermsPrivacy.html";
    }

    /**
     * Points at a direct image file under /vcm over http rather than at a web page.
     */
    public static final String getVcmImage20190520Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/vcm/20190520/17474040/2019052017474040.jpg" : "http://web-b.example/vcm/20190520/17474040/2019052017474040.jpg";
    }

    public static final String getHeavenH5Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/heaven/h5/dist/index.html" : "https://web-b.example/web/heaven/h5/dist/index.html";
    }

    public static final String getFaqUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO" : "https://web-b.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO";
    }

    /**
     * Served over https and keeps the #/ fragment on both hosts.
     */
    public static final String getArFaqUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/active/arFAQ0118/index.html#/" : "https://web-b.example/web/active/arFAQ0118/index.html#/";
    }

    public static final String getH5Template0f88ZhUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/h5template/0f88b262-0e82-4f23-89af-8551db44197b-language=zh-CN/dist/index.html" : "http://web-b.example/web/h5template/0f88b262-0e82-4f23-89af-8551db44197b-language=zh-CN/dist/index.html";
    }

    public static final String getH5TemplateD90dZhSecureUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/h5template/d90dd502-160d-4fdb-bf04-5764d3178198-language=zh-CN/dist/index.html" : "https://web-b.example/web/h5template/d90dd502-160d-4fdb-bf04-5764d3178198-language=zh-CN/dist/index.html";
    }

    /**
     * Returns the same https string as getTermsPrivacyPageSecureUrl; getTermsPrivacyPageHttpUrl is
     * the http form.
     */
    public static final String getTermsPrivacyPageUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/TermsPrivacy.html" : "https://web-b.example/web/App/TermsPrivacy.html";
    }

    public static final String getVcmPngUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/vcm/20190408/17263131/2019040817263131.png" : "http://web-b.example/vcm/20190408/17263131/2019040817263131.png";
    }

    /**
     * Returns a direct .zip file path under /vcm over http; the file name is part of the literal
     * on both hosts.
     */
    public static final String getZipPackageUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/vcm/20190704/21170404/0x0100000000400004.zip" : "http://web-b.example/vcm/20190704/21170404/0x0100000000400004.zip";
    }

    /**
     * Adds a time query parameter after the webview options using &, and uses https, unlike the
     * other time-stamped FAQ getter, which uses http.
     */
    public static final String getFaqTime20190731Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190731" : "https://web-b.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190731";
    }

    public static final String getFaqTime20190213Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "http://web-a.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190213" : "http://web-b.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO&time=20190213";
    }

    /**
     * Returns the same string as getFaqUrl and getFaqAltUrl; the three are separate literals, so
     * each must be edited when the FAQ address changes.
     */
    public static final String getFaqSecureUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO" : "https://web-b.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO";
    }

    public static final String getFaqAltUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO" : "https://web-b.example/web/App/faq/index.html?__webview_options__=st=NO*sbi=NO";
    }

    /**
     * Picks the template through the id query parameter instead of an identifier in the path,
     * unlike the other h5template getters.
     */
    public static final String getH5TemplateId557Url() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/app/h5template/h5/index.html?id=557" : "https://web-b.example/web/app/h5template/h5/index.html?id=557";
    }

    public static final String getTermsPrivacyPageSecureUrl() {
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/App/TermsPrivacy.html" : "https://web-b.example/web/App/TermsPrivacy.html";
    }

    /**
     * The lucky-money (red packet) activity page, on the same two hosts as the other pages.
     */
    public static final String getLuckyMoneyUrl() {
        // Path is /web/active/code, next to the app-code page returned by getVivavideoCodeUrl, but
        // this one uses https.
        VersionInfo versionInfo = VersionInfo.getInstance();
        return versionInfo.isVersionCode6Series() ? "https://web-a.example/web/active/code/index.html" : "https://web-b.example/web/active/code/index.html";
    }
}
