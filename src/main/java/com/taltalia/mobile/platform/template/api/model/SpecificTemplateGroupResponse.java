/*
 * Gson maps the answer onto a flat list of Data entries, one per template, filling each field from
 * the key named in its annotation. Keys are case-sensitive and mix styles, such as downcount and
 * previewurl beside publishTime. The annotation strings must stay exact, while the Java field
 * names can be renamed freely.
 */
package com.taltalia.mobile.platform.template.api.model;

import com.google.gson.annotations.SerializedName;
import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

/**
 * Answer of the template list of one group: one entry per template, with the group fields repeated.
 */
public class SpecificTemplateGroupResponse extends BaseResponse {
    /**
     * A missing or null data key leaves the list null, not empty.
     */
    @SerializedName("data")
    public List<Data> data;

    /**
     * SpecificTemplateInfoV2Response reuses this class for its single entry, so any field change
     * alters both answers.
     */
    public static class Data {
        /**
         * String fields accept JSON numbers as their text, so an appmaxcode sent as 123 arrives as
         * "123".
         */
        @SerializedName("appmaxcode")
        public String appmaxcode;
        /**
         * Each FromTemplate field has its own key and is filled independently of its plain
         * counterpart; nothing here picks one over the other.
         */
        @SerializedName("appmaxcodeFromTemplate")
        public String appmaxcodeFromTemplate;
        @SerializedName("appmincode")
        public String appmincode;
        @SerializedName("appmincodeFromTemplate")
        public String appmincodeFromTemplate;
        /**
         * Primitive int fields stay 0 when the key is missing or null, so a 0 cannot be told apart
         * from an absent value.
         */
        @SerializedName("audioFlag")
        public int audioFlag;
        @SerializedName("auid")
        public String auid;
        @SerializedName("author")
        public String author;
        @SerializedName("banner")
        public String banner;
        @SerializedName("channel")
        public String channel;
        @SerializedName("countryCode")
        public String countryCode;
        @SerializedName("creatorAddress")
        public String creatorAddress;
        @SerializedName("creatorAvatarUrl")
        public String creatorAvatarUrl;
        @SerializedName("creatorBirthday")
        public String creatorBirthday;
        @SerializedName("creatorCountry")
        public String creatorCountry;
        @SerializedName("creatorExtendInfo")
        public String creatorExtendInfo;
        @SerializedName("creatorGender")
        public int creatorGender;
        @SerializedName("creatorId")
        public String creatorId;
        @SerializedName("creatorLanguage")
        public String creatorLanguage;
        @SerializedName("creatorName")
        public String creatorName;
        @SerializedName("creatorPhone")
        public String creatorPhone;
        @SerializedName("downUrl")
        public String downUrl;
        /**
         * downcount, likecount and newcount use all-lowercase keys, unlike most keys here, and
         * each annotation must match that case exactly.
         */
        @SerializedName("downcount")
        public int downcount;
        /**
         * Primitive long fields behave like the int ones and stay 0 when absent.
         */
        @SerializedName("duration")
        public long duration;
        @SerializedName("event")
        public String event;
        @SerializedName("eventFromTemplateInfo")
        public String eventFromTemplateInfo;
        @SerializedName("expireTime")
        public long expireTime;
        @SerializedName("expireTimeFromTemplate")
        public long expireTimeFromTemplate;
        @SerializedName("extend")
        public String extend;
        @SerializedName("extendFromTemplateInfoCountry")
        public String extendFromTemplateInfoCountry;
        @SerializedName("extraInfo")
        public String extraInfo;
        @SerializedName("fileformat")
        public String fileformat;
        @SerializedName("filename")
        public String filename;
        /**
         * Held as a long, so sizes above the int limit of 2147483647 still fit.
         */
        @SerializedName("filesize")
        public long filesize;
        @SerializedName("flagForGroup")
        public int flagForGroup;
        @SerializedName("groupCode")
        public String groupCode;
        @SerializedName("height")
        public int height;
        @SerializedName("hotFlag")
        public int hotFlag;
        @SerializedName("icon")
        public String icon;
        @SerializedName("iconFromTemplate")
        public String iconFromTemplate;
        @SerializedName("imageInfo")
        public String imageInfo;
        @SerializedName("intro")
        public String intro;
        @SerializedName("introFromTemplate")
        public String introFromTemplate;
        @SerializedName("isShow")
        public int isShow;
        @SerializedName("lang")
        public String lang;
        @SerializedName("likecount")
        public int likecount;
        @SerializedName("model")
        public String model;
        @SerializedName("modelFromTemplate")
        public String modelFromTemplate;
        @SerializedName("newFlag")
        public int newFlag;
        @SerializedName("newcount")
        public int newcount;
        @SerializedName("orderNo")
        public int orderNo;
        /**
         * orderNo, orderNoFromInfo and orderNoFromTemplate are three separate keys, and all three
         * are kept side by side.
         */
        @SerializedName("orderNoFromInfo")
        public int orderNoFromInfo;
        @SerializedName("orderNoFromTemplate")
        public int orderNoFromTemplate;
        @SerializedName("platform")
        public int platform;
        @SerializedName("points")
        public int points;
        @SerializedName("previewtype")
        public int previewtype;
        @SerializedName("previewurl")
        public String previewurl;
        /**
         * Kept as text, so the price is exactly what the server sent; nothing here parses it as a
         * number.
         */
        @SerializedName("price")
        public String price;
        @SerializedName("productId")
        public String productId;
        @SerializedName("publishTime")
        public long publishTime;
        @SerializedName("publishTimeFromTemplate")
        public long publishTimeFromTemplate;
        @SerializedName("publishType")
        public String publishType;
        @SerializedName("recommendFlag")
        public int recommendFlag;
        @SerializedName("sceneCode")
        public String sceneCode;
        @SerializedName("showEditFlag")
        public int showEditFlag;
        @SerializedName("showImg")
        public String showImg;
        @SerializedName("singleTemplateOrderNo")
        public int singleTemplateOrderNo;
        /**
         * size is an int here while filesize is a long, so a JSON size beyond the int range fails
         * the whole parse instead of being clipped.
         */
        @SerializedName("size")
        public int size;
        @SerializedName("state")
        public int state;
        @SerializedName("stateFromTemplate")
        public int stateFromTemplate;
        @SerializedName("subTcid")
        public String subTcid;
        @SerializedName("tagId")
        public String tagId;
        @SerializedName("tcid")
        public String tcid;
        @SerializedName("templateCode")
        public String templateCode;
        @SerializedName("templateCountryId")
        public String templateCountryId;
        @SerializedName("templateExtend")
        public String templateExtend;
        @SerializedName("templateImgLength")
        public int templateImgLength;
        @SerializedName("templateProduceSourceType")
        public int templateProduceSourceType;
        /**
         * templateRule, templateExtend, extend and extraInfo are kept as the raw strings sent; no
         * nested parsing happens in this class.
         */
        @SerializedName("templateRule")
        public String templateRule;
        @SerializedName("templateTextLength")
        public int templateTextLength;
        @SerializedName("templateType")
        public String templateType;
        @SerializedName("title")
        public String title;
        @SerializedName("titleFromTemplate")
        public String titleFromTemplate;
        @SerializedName("type")
        public int type;
        @SerializedName("version")
        public String version;
        @SerializedName("virFlag")
        public int virFlag;
        @SerializedName("virUrl")
        public String virUrl;
        @SerializedName("width")
        public int width;
        /**
         * Keys in the answer that match no field are dropped during parsing.
         */
        @SerializedName("wordInfo")
        public String wordInfo;
    }
}
