/*
 * A mutable holder of app and user facts that a FeedbackConfigProvider hands to the feedback
 * component. Each field has a plain getter and setter with no checks. Until it is set, a field
 * keeps its Java default: 0, null or false.
 */
package com.taltalia.moblie.component.feedback.config;

/**
 * App and user facts sent with a feedback.
 */
public class FeedbackAppConfig {
    private int productId;
    private String appVersion;
    /**
     * Stored as a long, so an unset value reads 0, not null.
     */
    private long auid;
    private String duiddigest;
    private String channel;
    private String countryCode;
    private String language;
    private String email;
    /**
     * Always held as text, whichever setUserFlag overload filled it.
     */
    private String userFlag;
    private boolean vip;

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public long getAuid() {
        return auid;
    }

    public void setAuid(long auid) {
        this.auid = auid;
    }

    public String getDuiddigest() {
        return duiddigest;
    }

    public void setDuiddigest(String duiddigest) {
        this.duiddigest = duiddigest;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getUserFlag() {
        return userFlag;
    }

    /**
     * Stores the text unchanged, null included, and replaces any value set before through either
     * overload.
     */
    public void setUserFlag(String userFlag) {
        this.userFlag = userFlag;
    }

    /**
     * Overload for numeric flags. String.valueOf stores the decimal text, e.g. 42 becomes "42" and
     * -7 becomes "-7", so getUserFlag returns a String either way.
     */
    public void setUserFlag(long userFlag) {
        this.userFlag = String.valueOf(userFlag);
    }

    public boolean isVip() {
        return vip;
    }

    public void setVip(boolean vip) {
        this.vip = vip;
    }
}
