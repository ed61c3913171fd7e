/*
 * Receives the final rows; success is false when they are fallback plans after a failed request.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import java.util.List;

public interface GoodsResultCallback {
    void onGoodsResult(List<GoodsItem> list, boolean success);
}
