package com.taltalia.myeditor.wxapi;

import android.app.Activity;
import android.text.TextUtils;

import com.alibaba.android.arouter.launcher.ARouter;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.router.user.IAccountAPI;
import com.taltalia.myeditor.router.user.UserServiceProxy;

import io.reactivex.schedulers.Schedulers;

/**
 * A message opened from WeChat carries the user's WeChat openId: for a signed-in user it is
 * bound to the account (AccountAPI bindOpenID, source = WeChat's SNS type 7) so the account can
 * get WeChat notices. Nothing happens without an openId, a signed-in user or the account module.
 */
final class WxOpenIdHandler {

    /** SNS type of WeChat (the id ShareHelper / SnsSdkChecker use). */
    static final String BIND_SOURCE_WECHAT = "7";

    private WxOpenIdHandler() {
    }

    static void handleOpenId(Activity activity, String openId) {
        if (TextUtils.isEmpty(openId) || !UserServiceProxy.isLogin()) {
            return;
        }
        IAccountAPI api = ARouter.getInstance().navigation(IAccountAPI.class);
        if (api == null) {
            return;
        }
        api.bindOpenID(BIND_SOURCE_WECHAT, openId, null)
                .subscribeOn(Schedulers.io())
                .subscribe(result -> LogUtilsV2.i("bindOpenID: " + result),
                        error -> LogUtilsV2.e("bindOpenID failed: " + error));
    }
}
