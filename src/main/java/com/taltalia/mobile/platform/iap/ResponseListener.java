/*
 * Callback that receives each response IapClient broadcasts, including synthetic ones built from
 * HTTP error codes.
 */
package com.taltalia.mobile.platform.iap;

import com.taltalia.mobile.platform.httpcore.BaseResponse;

public interface ResponseListener {
    public boolean onResponse(BaseResponse baseResponse);
}
