/*
 * Adapts a QueryResult into public fields. A null response gives success false and code -1, and
 * message and productIds stay null. Otherwise it copies code, success and message, and takes the
 * product ids from IapService's secondary callbacks rather than from the response.
 */
package com.taltalia.myeditor.module.iap.result;

import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.vivaiap.coffer.QueryResult;

import java.util.List;

public class PurchaseResponse {
    public String message;
    public final boolean success;
    public final int code;
    public List<String> productIds;

    public PurchaseResponse(final QueryResult response) {
        if (response == null) {
            this.success = false;
            this.code = -1;
        } else {
            this.code = response.getCode();
            this.success = response.isSuccess();
            this.message = response.getMessage();
            this.productIds = IapService.getInstance().getSecondaryCallbacks().getProductIds();
        }
    }
}
