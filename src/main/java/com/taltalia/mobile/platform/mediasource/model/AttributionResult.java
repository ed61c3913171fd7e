/*
 * Holds one attribution outcome: the Attribution constant, the campaign, adset and ad strings, an
 * origin string, the From channel and a DeepLinkConfigVO. It is a mutable holder with a getter and
 * a setter per field and no validation, so every setter accepts null.
 */
package com.taltalia.mobile.platform.mediasource.model;

import com.taltalia.mobile.platform.report.api.model.DeepLinkConfigVO;

public final class AttributionResult {
    private Attribution attribution;
    private String origin;
    private String campaign;
    private String adset;
    private String ad;
    private From from;
    private DeepLinkConfigVO deepLinkConfigVO;

    /**
     * attribution defaults to ORGANIC and from to Null, while the strings and deepLinkConfigVO
     * stay null until set.
     */
    public AttributionResult() {
        this.attribution = Attribution.ORGANIC;
        this.from = From.Null;
    }

    public final String getAd() {
        return this.ad;
    }

    public final String getAdset() {
        return this.adset;
    }

    public final Attribution getAttribution() {
        return this.attribution;
    }

    public final String getCampaign() {
        return this.campaign;
    }

    public final DeepLinkConfigVO getDeepLinkConfigVO() {
        return this.deepLinkConfigVO;
    }

    public final From getFrom() {
        return this.from;
    }

    public final String getOrigin() {
        return this.origin;
    }

    public final void setAd(String ad) {
        this.ad = ad;
    }

    public final void setAdset(String adset) {
        this.adset = adset;
    }

    /**
     * The stored value is the shared enum constant, so changes made through Attribution's setters
     * also show up through getAttribution.
     */
    public final void setAttribution(Attribution attribution) {
        this.attribution = attribution;
    }

    public final void setCampaign(String campaign) {
        this.campaign = campaign;
    }

    public final void setDeepLinkConfigVO(DeepLinkConfigVO deepLinkConfigVO) {
        this.deepLinkConfigVO = deepLinkConfigVO;
    }

    public final void setFrom(From from) {
        this.from = from;
    }

    public final void setOrigin(String origin) {
        this.origin = origin;
    }
}
