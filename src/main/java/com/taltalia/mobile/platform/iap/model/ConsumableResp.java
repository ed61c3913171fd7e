/*
 * Gson model of the consumable-purchase response. Its data object holds the order ids, the owner
 * auid, the purchase JSON and an order location state. Nested int constants name the values of
 * that state and the server error codes a caller can compare against.
 */
package com.taltalia.mobile.platform.iap.model;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

public class ConsumableResp extends BaseResponse {

    public Data data;

    public static class Data {

        public String orderId;

        public String originalOrderId;

        /**
         * Compared against OrderStates, where 0 is unknown and 1 is existing.
         */
        public int orderLocationStates;

        public long auid;

        public String purchaseJson;

    }

    public static class OrderStates {
        public static final int UNKNOW = 0;
        public static final int EXIST = 1;
    }

    /**
     * Server error codes kept as named constants, so callers compare with names instead of raw
     * numbers.
     */
    public static class ErrCode {
        public static final int PARAM_ERROR = 1001;//参数错误
        public static final int PARAM_ERROR_2 = 1002;
        public static final int COMMODITY_NOT_EXIST = 1006014;
        public static final int COMMODITY_NOT_EQUAL_REQUEST = 1006060;
        public static final int COMMODITY_INFO_LINKKEY_NOT_EXIST = 1006061;
        public static final int GP_VERIFY_SIGN_ERROR = 1006038;
        public static final int GP_GET_ACCESS_TOKEN_FAIL = 1006039;
        public static final int GP_ORDER_ID_IS_NULL = 1006040;
        public static final int GP_ORDER_RESULT_IS_ERROR = 1006041;
        public static final int GP_ORDER_STATE_ERROR = 1006042;
        public static final int RECEIPT_NOT_CONTAIN_ORDER = 1006043;
        public static final int VERIFY_RECEIPT_FAILED = 1006023;
        public static final int USER_HAVE_TEMPLATE_RIGHTS = 1006062;
    }
}
