/*
 * Blocks payment while IapManager2 reports no connection, showing a short toast through the
 * application context so the message does not depend on the calling screen.
 */
package com.taltalia.myeditor.module.iap.interceptor.check;

import android.content.Context;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.interceptor.Interceptor;

public class NetworkInterceptor implements Interceptor {
    @Override
    public boolean intercept(Context context, String goodsId) {
        if (!IapManager2.getInstance().isNetworkConnected(true)) {
            ToastUtils.show(context.getApplicationContext(), R.string.xiaoying_str_com_msg_network_inactive, 0);
            return true;
        }
        return false;
    }

    @Override
    public String getId() {
        // Key in the chain's map, so another check with this id would replace this one.
        return "CommonNetWork";
    }
}
