/*
 * Base activity for login screens. On creation it registers callbacks with LoginListenerWrapper,
 * and those callbacks send login success, login failure, login cancel and logout success into the
 * one abstract onLoginResult. The result intent and the source value pass through unchanged.
 * Subclasses therefore learn of every outcome through that single method and must read the intent
 * to tell them apart. It also offers a shortcut to the freeze dialog and a lookup from platform
 * code to string resource.
 */
package com.taltalia.myeditor.biz.user.base;

import android.content.Intent;
import android.os.Bundle;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IFreezeService;
import com.taltalia.myeditor.router.user.LoginListenerWrapper;

public abstract class BaseLoginActivity extends EventActivity {

    /**
     * Called for all four login and logout outcomes wired in onCreate, so success and failure
     * reach the same code path.
     */
    protected abstract void onLoginResult(Intent intent, long from);

    /**
     * Does nothing when BizServiceManager has no IFreezeService registered, so callers get neither
     * an error nor a fallback dialog.
     */
    protected void showFreezeDialog(String title, int leftUnlockTime) {
        IFreezeService service = BizServiceManager.getService(IFreezeService.class);
        if (service != null) {
            service.showFreezeDialog(this, title, leftUnlockTime);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registration runs after super.onCreate and once per creation. The four listeners differ
        // only in which wrapper event triggers them.
        LoginListenerWrapper.with(this)
                .setOnLoginSuccessListener(new LoginListenerWrapper.OnLoginSuccessListener() {
                    @Override
                    public void onLoginSuccess(Intent resultData, long from) {
                        onLoginResult(resultData, from);
                    }
                })
                .setOnLoginFailedListener(new LoginListenerWrapper.OnLoginFailedListener() {
                    @Override
                    public void onLoginFailed(Intent resultData, long from) {
                        onLoginResult(resultData, from);
                    }

                    @Override
                    public void onLoginCancel(Intent resultData, long from) {
                        onLoginResult(resultData, from);
                    }
                })
                .setOnLogoutSuccessListener(new LoginListenerWrapper.OnLogoutCallbackListener() {
                    @Override
                    public void onLogoutSuccess(Intent resultData, long from) {
                        onLoginResult(resultData, from);
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Returns a string resource for the six listed codes and -1 otherwise. For example, 29 yields
     * the twitter share string, while 99 falls through every branch to -1, which callers must not
     * pass to a resource lookup.
     */
    protected int getShareNameRes(int platform) {
        int shareName = -1;
        if (platform == 28) {
            shareName = R.string.xiaoying_str_com_intl_share_facebook;
        } else if (platform == 25) {
            shareName = R.string.xiaoying_str_com_intl_share_google;
        } else if (platform == 31) {
            shareName = R.string.xiaoying_str_com_intl_share_instagram;
        } else if (platform == 38) {
            shareName = R.string.xiaoying_str_com_intl_share_line;
        } else if (platform == 3) {
            shareName = R.string.xiaoying_str_login_telephone;
        } else if (platform == 29) {
            shareName = R.string.xiaoying_str_com_intl_share_twitter;
        }
        return shareName;
    }
}
