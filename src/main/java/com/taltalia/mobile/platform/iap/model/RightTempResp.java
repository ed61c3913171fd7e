/*
 * Gson model of one page of template rights. The page data holds paging counters and a list of
 * entries. Each entry describes an audio item with its ids, URLs, metadata, classification,
 * commodity link and expireTime.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class RightTempResp extends BaseResponse {
    /**
     * No field in this file has an annotation, so every JSON key must equal the Java field name,
     * and renaming a field changes what is read.
     */
    public DataInfo data;

    public static class DataInfo {

        public int totalCount;

        public int pageSize;

        public int page;

        /**
         * Tells the caller whether to request another page after this one.
         */
        public boolean hasMore;

        public List<EeyefulInfo> eeyefulList;

    }

    public static class EeyefulInfo {

        public long auid;

        public long id;

        public String audioInfoId;

        public String modelCode;

        public String audioDataId;

        public String localExtend;

        public int state;

        public int type;

        public long publishTime;

        public long modifyTime;

        public int size;

        public String name;

        public String coverUrl;

        public int isTop;

        public int isRecommend;

        public String lrc;

        public String audioUrl;

        public String aacUrl;

        public int audioTypeModel;

        public String duration;

        public String copyright;

        public String author;

        public String album;

        public long increaseTime;

        public int orderNoFromRecommend;

        public String orderNoFromRelationship;

        public String channelFromClass;

        public String countryCodeFromClass;

        public String audioClassCode;

        public String audioClassId;

        public long managerId;

        public int downCount;

        /**
         * Flags are kept as ints, not booleans, so their values are compared as numbers.
         */
        public int commodityFlag;

        public int newFlag;

        public String platformFromClass;

        public String langFromClass;

        public int productId;

        public String commodityLinkKey;

        public long expireTime;

        public String extend;
    }
}
