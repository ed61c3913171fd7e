/*
 * Signs the current user out and announces it through a local broadcast tagged with the caller's
 * request id. logout reads the stored user info. With none, it only clears the store. With an SNS
 * uid and a type other than -1, it revokes SNS authorization for three types, sends the server
 * logout, clears the store and runs the logout hooks. Whenever the context is non-null it ends
 * with the success broadcast.
 */
package com.taltalia.myeditor.biz.user.login2;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.taltalia.myeditor.biz.user.api.AccountRequests;
import com.taltalia.myeditor.biz.user.auth.SnsAuthManager;
import com.taltalia.myeditor.router.user.BizUserLifeCycleManager;
import com.taltalia.myeditor.router.user.UserServiceProxy;
import com.taltalia.myeditor.router.user.model.LoginUserInfo;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

public class LogoutManager {

    private Context context;
    /**
     * Echoed in the success broadcast so receivers can match it to the logout request that started
     * it.
     */
    private long uniqueRequestId;

    public LogoutManager(Context ctx, long requestId) {
        context = ctx;
        uniqueRequestId = requestId;
    }

    private void broadcastLogoutSuccess(Context context) {
        if (context == null) {
            return;
        }
        Intent intent = new Intent();
        intent.setAction("action_logout_success");
        intent.putExtra("extra_unique_request_id", uniqueRequestId);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    public void logout() {
        if (context == null) {
            return;
        }

        // A missing user counts as already logged out: the store is cleared and the broadcast
        // still goes out.
        LoginUserInfo userInfo = UserServiceProxy.getUserInfo();
        if (userInfo == null) {
            UserServiceProxy.clearUserInfo();
        } else {
            if (!TextUtils.isEmpty(userInfo.snsInfo.snsUID)) {
                int snsType = userInfo.snsInfo.snsType;
                // Only types 25, 28 and 31 get an SNS unAuth; any other type except -1 still gets
                // the server logout and local clearing.
                if (snsType != -1) {
                    if (25 == snsType) {
                        SnsAuthManager.getInstance().unAuth(context, 25);
                    } else if (28 == snsType) {
                        SnsAuthManager.getInstance().unAuth(context, 28);
                    } else if (31 == snsType) {
                        SnsAuthManager.getInstance().unAuth(context, 31);
                    }
                    AccountRequests.logoutUser(snsType, userInfo.snsInfo.snsUID);
                    UserServiceProxy.clearUserInfo();
                    BizUserLifeCycleManager.getInstance().performOnLogoutSuccess();
                }
            }

        }

        // Reached on every path with a non-null context, even when the uid was empty or the type
        // was -1 and nothing was cleared.
        broadcastLogoutSuccess(context);
    }
}
