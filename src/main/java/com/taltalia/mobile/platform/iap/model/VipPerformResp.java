/*
 * Gson model of a VIP state response. It holds per-order VIP records with time windows, ids,
 * status and renewal flags. It also holds the server time, lists of products already trialled or
 * bought, a subscription count, and used promotions with their limits.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

import java.util.List;

public class VipPerformResp extends BaseResponse {
    /**
     * No field here has an annotation, so JSON keys must match field names exactly.
     */
    public VipPerformInfo data;

    public static class VipPerformInfo {
        public List<VipInfo> list;
        public long systemDate;
        public List<String> hasFreedTrialProds;
        public List<String> hasPurchasedProds;
        public int subscribeTimes;
        public List<PromotionList> usedPromotionList;
    }

    public static class VipInfo {

        public long auid;

        public long startTime;

        public long endTime;

        public String allVipType;

        public String productId;

        public String orderId;

        public String originalOrderId;

        public String sign;

        public long productType;

        public long allStartTime;

        public long allEndTime;

        public int orderStatus;

        /**
         * Plain booleans, so an absent key reads as false.
         */
        public boolean isTrialPeriod;

        public boolean autoRenewStatus;

    }

    public static class PromotionList {
        public String commodityId;
        public String promotionId;
        public long promotionType;
        public long usedNum;
        public long limitNum;
    }
}
