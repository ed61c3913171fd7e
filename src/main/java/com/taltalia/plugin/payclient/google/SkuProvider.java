/*
 * Supplies the in-app and subscription SKU lists that GooglePaymentManager queries.
 */
package com.taltalia.plugin.payclient.google;

import java.util.List;

public interface SkuProvider {
    List<String> getInAppSkus();

    List<String> getSubSkus();
}
