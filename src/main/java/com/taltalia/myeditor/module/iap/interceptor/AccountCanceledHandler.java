/*
 * Handles pay-service error reports: it parses the error body as JSON and, only for error code
 * 1006014, clears the stored purchases and user info and shows a short toast. It returns true only
 * in that case, which marks the report as handled.
 */
package com.taltalia.myeditor.module.iap.interceptor;

import android.text.TextUtils;
import android.widget.Toast;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.IapManager2;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.plugin.net.vivavideo.common.PayStatusListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 账号注销回调处理器
 */
public class AccountCanceledHandler implements PayStatusListener {

    @Override
    public boolean onReport(int interceptor, String apiPath, String errorContent) {
        if (TextUtils.isEmpty(errorContent)) {
            return false;
        }

        // Starts at -1 so that an unparsable body can never match the handled code; optInt returns
        // 0 when the key is absent, which also fails the check.
        int errorCode = -1;
        try {
            JSONObject jsonObject = new JSONObject(errorContent);
            errorCode = jsonObject.optInt("errorCode");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        boolean handle = errorCode == 1006014;
        if (handle) {
            // 清空购买订单
            IapService.getInstance().getSecondaryCallbacks().clear();
            UserServiceProxy.clearUserInfo();
            Toast.makeText(IapManager2.getInstance().getContext(), R.string.xiaoying_str_iap_user_account_canceled, Toast.LENGTH_SHORT).show();
        }

        return handle;
    }
}
