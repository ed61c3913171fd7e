/*
 * Creates a new GooglePurchaseClient for each requested pay type and records it in a map keyed by
 * that type, so a repeated type replaces the earlier map entry.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import com.taltalia.myeditor.vivaiap.payment.PayFactory;
import com.taltalia.myeditor.vivaiap.payment.PayClient;
import com.taltalia.plugin.payclient.google.GooglePurchaseClient;

import java.util.HashMap;
import java.util.Map;

public class GooglePaymentFactory extends PayFactory {

    /**
     * Clients are only written here and never read back, so every createClient call builds a fresh
     * client.
     */
    private Map<String, PayClient> clients = new HashMap<>();

    @Override
    public PayClient createClient(String payType) {
        PayClient client = new GooglePurchaseClient(payType);
        clients.put(payType, client);
        return client;
    }
}
