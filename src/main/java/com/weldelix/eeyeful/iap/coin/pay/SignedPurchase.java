package com.weldelix.eeyeful.iap.coin.pay;

import kotlin.jvm.internal.Intrinsics;

public final class SignedPurchase {
    private String originalJson;
    private String signature;

    /**
     * Create an instance base on the given originalJson and signature
     *
     * @param orignialJson originalJson
     * @param signature signature
     */
    public SignedPurchase(String orignialJson, String signature) {
        Intrinsics.checkNotNullParameter(orignialJson, "orignialJson");
        Intrinsics.checkNotNullParameter(signature, "signature");
        originalJson = orignialJson;
        this.signature = signature;
    }

    public final String getOriginalJson() {
        return originalJson;
    }

    public final String getSignature() {
        return signature;
    }
}
