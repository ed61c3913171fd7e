/*
 * Checks how WXEntryActivity handles two WeChat SDK callbacks, called directly on the activity. A
 * share response must be rebroadcast locally as action.intent.wx.share.resp, carrying its error
 * code and text, after which the screen finishes. A plain ShowMessageFromWX request, with nobody
 * signed in, must start no activity, and the screen still finishes.
 */
package com.taltalia.myeditor.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.VivaBaseApplication;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.ShowMessageFromWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** WeChat's callback screen: a share answer is relayed to the app and the screen closes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = VivaBaseApplication.class)
public class WeChatEntryTest {

    @Test
    public void shareResponseIsBroadcastAndScreenCloses() {
        Context app = RuntimeEnvironment.getApplication();
        // Collects every broadcast the receiver gets, so the test can check that exactly one
        // arrived.
        final List<Intent> got = new ArrayList<>();
        // The receiver is registered before the activity exists, so no broadcast sent during the
        // response is missed.
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got.add(intent);
            }
        }, new IntentFilter("action.intent.wx.share.resp"));

        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).setup().get();
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        resp.errStr = "cancelled";
        // Delivers the response as the SDK would, without any WeChat app involved.
        entry.onResp(resp);
        // LocalBroadcastManager hands broadcasts to receivers through a main-looper handler, so
        // idling the looper delivers the pending broadcast.
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(1, got.size());
        // The default of 0 differs from the cancel code, so a missing extra fails this check.
        assertEquals(BaseResp.ErrCode.ERR_USER_CANCEL, got.get(0).getIntExtra("action_intent_wx_share_errcode", 0));
        assertEquals("cancelled", got.get(0).getStringExtra("action_intent_wx_share_errstr"));
        // isFinishing is true once finish() has been called on the activity.
        assertTrue(entry.isFinishing());
    }

    @Test
    public void plainMessageFromWeChatOpensNothingAndCloses() {
        Context app = RuntimeEnvironment.getApplication();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class,
                new Intent(app, WXEntryActivity.class)).setup().get();
        ShowMessageFromWX.Req req = new ShowMessageFromWX.Req();
        req.message = new WXMediaMessage();
        req.message.messageExt = "hello";
        req.openId = "open-id";
        // A message request with an openId and plain text, which the test expects to lead nowhere.
        entry.onReq(req);

        // not a pay/sign callback, and nobody is signed in: no page, no binding; the screen closes
        assertNull(shadowOf(entry).getNextStartedActivity());
        assertTrue(entry.isFinishing());
    }
}
