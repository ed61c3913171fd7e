/*
 * Gson-mapped search result that adds a hasMore flag for paging, with Data rows that mix audio,
 * commodity and class fields. Unlike the sibling responses, these Data fields carry no
 * SerializedName, so with Gson's default naming each field name must match its JSON key exactly.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

import com.google.gson.annotations.SerializedName;

public class TemplateSearchResponse1 extends BaseResponse {

    @SerializedName("count")
    public int count;
    /**
     * A missing key leaves it false, which reads the same as having no further page.
     */
    @SerializedName("hasMore")
    public boolean hasMore;
    @SerializedName("data")
    public List<Data> data;

    public class Data {

        public String channelFromClass;
        public String name;
        public int commodityFlag;
        public int productId;
        public int state;
        public int commodityAmount;
        public String commodityExtend;
        public String lrc;
        public String duration;
        public int newFlag;
        public String extend;
        public int platformFromClass;
        /**
         * Declared double here, while the other responses use long for their time fields, so
         * values must be converted before they are compared or mixed.
         */
        public double expireTime;
        public String coverUrl;
        public String copyright;
        public String commodityId;
        public int orderNoFromRecommend;
        public String commodityPicUrl;
        public String audioUrl;
        public int commodityType;
        public String commodityLinkKey;
        public String commodityName;
        public String commodityCode;
        public String countryCodeFromClass;
        public double publishTime;
        public String audioInfoId;
        public int size;
        public String commodityContent;
        public String langFromClass;
        public String audioClassCode;
        public String aacUrl;
        public String author;
        public double commodityDiscount;
        public String album;
        public String modelCode;
        public int type;
        public boolean commodityIsFree;
        public String commodityDesc;
        public int orderNoFromRelationship;
        public String commodityTitle;
        public boolean commodityIsThird;
        public String currencyCode;
        public boolean purchased;
        public int audioTypeModel;
    }
}
