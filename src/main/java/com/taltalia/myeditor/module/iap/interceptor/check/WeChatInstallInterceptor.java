/*
 * Stops payment with a short toast showing the xiaoying_str_sns_wechat_not_installed string
 * whenever IapManager2.isRenewPending returns false, and lets it pass only when that call returns
 * true.
 */
package com.taltalia.myeditor.module.iap.interceptor.check;

import android.content.Context;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.module.iap.interceptor.Interceptor;

/**
 * 微信还没有安装成功
 */
public class WeChatInstallInterceptor implements Interceptor {

    @Override
    public boolean intercept(Context context, String goodsId) {
        if (!IapManager2.getInstance().isRenewPending()) {
            ToastUtils.show(context,
                            context.getString(R.string.xiaoying_str_sns_wechat_not_installed),
                            Toast.LENGTH_SHORT);
            return true;
        }
        return false;
    }

    @Override
    public String getId() {
        // Key for the chain's map; the base chain does not register this check, so only chains
        // that add it run it.
        return "DomesticWeChatInstallCheck";
    }
}
