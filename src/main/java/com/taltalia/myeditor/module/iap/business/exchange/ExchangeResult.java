/*
 * Carries the code and message of one exchange attempt, both set by the constructor.
 */
package com.taltalia.myeditor.module.iap.business.exchange;

/**
 * 兑换结果
 */

public class ExchangeResult {

    public String code;
    public String message;

    public ExchangeResult(String code, String msg) {
        this.code = code;
        this.message = msg;
    }
}
