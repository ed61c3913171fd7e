/*
 * Configures the Huawei Lite channel on the shared channel base, with client key "huawei" and
 * local verification turned off.
 */
package com.taltalia.myeditor.module.iap.channel.huawei;

import com.taltalia.myeditor.module.iap.channel.general.PayChannelBase;

/**
 * Huawei Lite pay channel.
 */
public class HuaweiLitePayChannel extends PayChannelBase {

    @Override
    protected boolean needsLocalVerify() {
        return false;
    }

    @Override
    protected String getClientKey() {
        return "huawei";
    }

}
