/*
 * Activity that receives WeChat OpenSDK callbacks: onCreate hands its intent to ShareHelper and
 * passes itself as the IWXAPIEventHandler for onReq and onResp. Requests go to the pay handler
 * first, and then to the open-id step. Responses go to the auth handler for login results, or to
 * the share helper otherwise. onPause and onResume report to behaviour logging.
 */
package com.taltalia.myeditor.wxapi;

import androidx.fragment.app.FragmentActivity;

import android.os.Bundle;

import com.taltalia.auth.AuthResponseHandler;
import com.taltalia.myeditor.app.iaputils.PayRequestHandler;
import com.taltalia.myeditor.common.LogUtilsV2;
import com.taltalia.myeditor.common.UserBehaviorLog;
import com.taltalia.share.AppInstallUtils;
import com.taltalia.share.ShareHelper;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends FragmentActivity implements
		IWXAPIEventHandler {

	@Override
	protected void onPause() {
		super.onPause();
		UserBehaviorLog.onPause(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        ShareHelper.handleWxIntent(this,this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UserBehaviorLog.onResume(this);
	}

	@Override
	public void onReq(BaseReq req) {

		// Only requests accepted by this check are processed; any other request is ignored and the
		// activity is not finished here.
		if (AppInstallUtils.isWechatShareRequest(req)) {
			Bundle bundle = new Bundle();
			req.toBundle(bundle);

			// When the pay handler returns true the request counts as consumed, so the method
			// returns before the open-id step and without calling finish().
			if (PayRequestHandler.handleRequest(this, bundle)) {
				return;
			}

			LogUtilsV2.i("onReq openId : " + req.openId);
			WxOpenIdHandler.handleOpenId(this, req.openId);
            finish();
        }
	}

	@Override
	public void onResp(BaseResp resp) {

        // Login results arrive as SendAuth.Resp and every other response type is treated as a
        // share result; the activity finishes in both cases.
        if (resp instanceof SendAuth.Resp){
            AuthResponseHandler.handleAuthResponse(this, resp);
        } else {
            ShareHelper.sendWxShareResult(this,resp);
        }
        finish();
	}

}
