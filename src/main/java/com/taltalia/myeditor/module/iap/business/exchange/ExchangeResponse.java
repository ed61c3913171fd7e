/*
 * Holds a Gson-mapped exchange reply: a status code, a message, and the records read from the JSON
 * "data" array, each with a type and a day count.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

import java.util.List;

import com.google.gson.annotations.SerializedName;

/**
 * 兑换返回实体
 */

public class ExchangeResponse {

    @SerializedName("data")
    public List<ExchangeRecord> records;
    public String code;
    public String message;

    public static class ExchangeRecord {

        @SerializedName("exchangeType")
        public int type; // 权益类型
        @SerializedName("exchangeDays")
        public int days; // 兑换天数
    }
}
