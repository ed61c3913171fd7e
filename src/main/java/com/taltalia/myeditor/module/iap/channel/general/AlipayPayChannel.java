/*
 * Configures the Alipay channel on the shared channel base, with client key "alipay" and no local
 * verification.
 */
package com.taltalia.myeditor.module.iap.channel.general;

/**
 * Alipay channel configuration.
 */
public class AlipayPayChannel extends PayChannelBase {

    @Override
    protected boolean needsLocalVerify() {
        return false;
    }

    @Override
    protected String getClientKey() {
        return "alipay";
    }
}
