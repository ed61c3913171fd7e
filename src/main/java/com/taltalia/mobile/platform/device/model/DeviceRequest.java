/*
 * Holds the device-login request as a bean that callers fill through setters and that Gson turns
 * into JSON. Each private field is written under the key in its SerializedName, so the JSON key
 * does not depend on the Java field name. With Gson's default settings, any field left null is
 * left out of the JSON.
 */
package com.taltalia.mobile.platform.device.model;

import com.google.gson.annotations.SerializedName;

/**
 * The device facts sent at device login: ids (only with privacy consent), the install uuid,
 * country and the device description JSON.
 */
public class DeviceRequest {
    /**
     * Renaming a Java field here does not change the request, but changing one of these strings
     * changes the JSON key.
     */
    @SerializedName("oaid")
    private String oaid;
    @SerializedName("deviceId")
    private String deviceId;
    @SerializedName("idfaId")
    private String idfaId;
    @SerializedName("uuid")
    private String uuid;
    @SerializedName("utdid")
    private String utdid;
    @SerializedName("appsflyerId")
    private String appsflyerId;
    @SerializedName("countryCode")
    private String countryCode;
    @SerializedName("deviceInfo")
    private String deviceInfo;

    public String getOaid() {
        return oaid;
    }

    public void setOaid(String oaid) {
        this.oaid = oaid;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getIdfaId() {
        return idfaId;
    }

    public void setIdfaId(String idfaId) {
        this.idfaId = idfaId;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * This field and the last two have setters only; Gson reads private fields by reflection, so
     * their values are still written.
     */
    public void setUtdid(String utdid) {
        this.utdid = utdid;
    }

    public void setAppsflyerId(String appsflyerId) {
        this.appsflyerId = appsflyerId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setDeviceInfo(String deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
