package com.taltalia.myeditor.module.iap.channel.general;

import android.content.Context;

import com.taltalia.myeditor.module.iap.interceptor.IapService;
import com.taltalia.myeditor.module.iap.interceptor.InterceptorChain;
import com.taltalia.myeditor.vivaiap.payment.PayCallback;
import com.taltalia.myeditor.vivaiap.payment.PayParam;

/**
 * A payment channel whose purchase runs through the dispatcher's pay client for its client key.
 * Subclasses name the key (wx, alipay, huawei_lite ...) and say whether the purchases must be
 * reloaded and verified locally after a successful payment. Used as it is for channel codes that
 * have no class of their own.
 */
public class PayChannelBase extends InterceptorChain {

    /** Reload (and so verify) the purchases after a successful payment. */
    protected boolean needsLocalVerify() {
        return true;
    }

    protected String getClientKey() {
        return "default";
    }

    /** The payment parameters for the goods; subclasses add their channel's extras. */
    protected PayParam buildParam(String goodsId, String payChannel) {
        return new PayParam.PayParamBuilder(getClientKey(), goodsId)
                .setChannel(getClientKey())
                .setRefresh(needsLocalVerify())
                .build();
    }

    @Override
    public void onAllowed(Context context, String goodsId, String payChannel, PayCallback payCallback) {
        IapService.getInstance().startPayment(context, buildParam(goodsId, payChannel), payCallback);
    }
}
