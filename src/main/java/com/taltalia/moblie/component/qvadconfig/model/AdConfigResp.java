/*
 * Models the ad-config response: the base response fields plus a data list of AdConfig entries,
 * each carrying a list of AdInfo ad units. The repository reads the success flag and data, saving
 * data to the file cache on success. Field initializers give each list and string a non-null
 * default when nothing is assigned to it.
 */
package com.taltalia.moblie.component.qvadconfig.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public final class AdConfigResp extends BaseResponse {

    public final List<AdConfig> getData() {
        return data;
    }

    public final void setData(List<AdConfig> data) {
        this.data = data;
    }
    /**
     * Defaults to an empty list, and this is the value the repository saves and emits on a
     * successful response.
     */
    private List<AdConfig> data = new ArrayList<>();

    public static final class AdConfig {

        public final List<AdInfo> getAd() {
            return ad;
        }

        public final int getCount() {
            return count;
        }

        public final String getDispPos() {
            return dispPos;
        }

        public final int getDisptype() {
            return disptype;
        }

        /**
         * Raw JSON text, parsed into AdConfigExtends by AdConfigRepositoryCompanion.parseExtends;
         * text that isn't a JSON object yields all-zero settings.
         */
        public final String getExtend() {
            return extend;
        }

        public final int getInterval() {
            return interval;
        }

        public final String getLang() {
            return lang;
        }

        public final int getOrderno() {
            return orderno;
        }

        public final int getState() {
            return state;
        }

        public final void setAd(List<AdInfo> ad) {
            this.ad = ad;
        }

        public final void setCount(int count) {
            this.count = count;
        }

        public final void setDispPos(String dispPos) {
            this.dispPos = dispPos;
        }

        public final void setDisptype(int disptype) {
            this.disptype = disptype;
        }

        public final void setExtend(String extend) {
            this.extend = extend;
        }

        public final void setInterval(int interval) {
            this.interval = interval;
        }

        public final void setLang(String lang) {
            this.lang = lang;
        }

        public final void setOrderno(int orderno) {
            this.orderno = orderno;
        }

        public final void setState(int state) {
            this.state = state;
        }

        private int count;
        private String dispPos = "";
        private int disptype;
        private List<AdInfo> ad = new ArrayList<>();
        private String extend = "";
        private int interval;
        private String lang = "";
        private int orderno;
        /**
         * Defaults to 2 rather than 0 when nothing is assigned, unlike the other int fields.
         */
        private int state = 2;
    }

    /**
     * One ad unit within an AdConfig's ad list; all four string fields default to empty strings.
     */
    public static final class AdInfo {


        public final String getBlockName() {
            return blockName;
        }

        public final String getBlockNumber() {
            return blockNumber;
        }

        public final String getCode() {
            return code;
        }

        public final String getName() {
            return name;
        }

        public final void setBlockName(String blockName) {
            this.blockName = blockName;
        }

        public final void setBlockNumber(String blockNumber) {
            this.blockNumber = blockNumber;
        }

        public final void setCode(String code) {
            this.code = code;
        }

        public final void setName(String name) {
            this.name = name;
        }

        private String blockName = "";
        private String blockNumber = "";
        private String code = "";
        private String name = "";
    }

}
