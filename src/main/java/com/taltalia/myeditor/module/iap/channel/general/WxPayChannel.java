/*
 * Configures the WeChat channel on the shared channel base, with client key "wx" and no local
 * verification, and adds one interceptor when it is built.
 */
package com.taltalia.myeditor.module.iap.channel.general;

import com.taltalia.myeditor.module.iap.interceptor.check.WeChatInstallInterceptor;

/**
 * WeChat channel configuration.
 */
public class WxPayChannel extends PayChannelBase {

    public WxPayChannel() {
        addInterceptor(new WeChatInstallInterceptor());
    }

    @Override
    protected boolean needsLocalVerify() {
        return false;
    }

    @Override
    protected String getClientKey() {
        return "wx";
    }
}
