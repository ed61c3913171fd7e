/*
 * Runs a share through a per-platform ShareHandler and reports the outcome back to the caller.
 * First, startShare registers a static local broadcast receiver that wraps the caller's
 * ShareListener. It then launches this activity with the sns type, share type and content as
 * extras. onCreate picks a handler by sns type and attaches a lifecycle observer that releases the
 * handler on destroy, then asks it to share by web, dialog or app. Handler callbacks reach the
 * inner shareListener, which broadcasts a result and finishes. The receiver unregisters itself and
 * forwards that result to the caller's listener.
 */
package com.taltalia.share;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;
import androidx.fragment.app.FragmentActivity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.taltalia.share.douyin.DouyinShareHandler;
import com.taltalia.share.douyin.tiktok.TikTokShareHandler;
import com.taltalia.share.facebook.FacebookShareHandler;
import com.taltalia.share.kuaishou.KuaishouShareHandler;
import com.taltalia.share.likee.LikeeShareHandler;
import com.taltalia.share.qq.QqShareHandler;
import com.taltalia.share.sina.SinaShareHandler;
import com.taltalia.share.wechat.WechatShareHandler;
import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareHandler;
import com.taltalia.sns.base.share.ShareListener;

public class SnsSdkShareActivity extends FragmentActivity {
    private ShareHandler shareHandler;

    /**
     * The receiver is static, so it outlives the activity and is shared by all shares. Each
     * startShare replaces it, which means only the latest caller is notified.
     */
    private static volatile BroadcastReceiver mBroadcastReceiver = null;

    private int shareSnsType;
    private int mShareType;
    private ShareContent shareData;

    /**
     * The receiver unregisters itself before handling, so it fires at most once. A result code of
     * 0 maps to success and 2 to cancel. Any other code maps to failure.
     */
    private static BroadcastReceiver createResultReceiver(ShareListener shareListener){
        return new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
                mBroadcastReceiver = null;
                // A broadcast without a result code defaults to 1 and so counts as a failure. A
                // missing sns type is reported as -1.
                int resultCode = intent.getIntExtra("extra_key_result_code", 1);
                int snsType = intent.getIntExtra("extra_key_result_sns_type", -1);
                int errorCode = intent.getIntExtra("extra_key_result_error_code", 0);
                String msg = intent.getStringExtra("extra_key_result_error_msg");

                if(null!=shareListener){
                    if(resultCode==0){
                        shareListener.onShareSuccess(snsType);
                    }else if(resultCode==2){
                        shareListener.onShareCanceled(snsType);
                    }else{
                        shareListener.onShareFailed(snsType, errorCode, msg);
                    }
                }
            }
        };
    }

    public static void startShare(Context context, int snsType, int shareType, ShareContent data, ShareListener shareListener){
        // The receiver is registered before the activity starts, so a result broadcast cannot
        // arrive while no receiver is listening.
        attachResultReceiver(context, shareListener);

        Intent intent = new Intent(context, SnsSdkShareActivity.class);
        intent.putExtra("extra_key_sns_type", snsType);
        intent.putExtra("extra_key_sns_share_type", shareType);
        // readIntentExtras reads this back with getSerializableExtra, so the content travels as a
        // Serializable extra.
        intent.putExtra("extra_key_share_sns_data", data);

        context.startActivity(intent);
    }

    private static void attachResultReceiver(Context context, ShareListener shareListener) {
        // The previous receiver is removed without calling its listener. Any later result
        // broadcast, even from an older share, then goes to the new listener.
        if (null != mBroadcastReceiver) {
            LocalBroadcastManager.getInstance(context).unregisterReceiver(mBroadcastReceiver);
        }
        mBroadcastReceiver = createResultReceiver(shareListener);
        LocalBroadcastManager.getInstance(context).registerReceiver(mBroadcastReceiver,
                new IntentFilter("action.intent.sns.share.result"));
    }

    private void readIntentExtras() {
        // A missing extra gives -1, which matches no handler case and no share mode.
        shareSnsType = getIntent().getIntExtra("extra_key_sns_type", -1);
        mShareType = getIntent().getIntExtra("extra_key_sns_share_type", -1);
        shareData = (ShareContent) getIntent().getSerializableExtra("extra_key_share_sns_data");
    }

    private void createShareHandler() {
        // Several sns types share one handler: 6, 7 and 47 use WechatShareHandler, and 10 and 11
        // use QqShareHandler. An unlisted type leaves shareHandler null, and onCreate then
        // finishes.
        switch (shareSnsType) {
            case 7:
            case 6:
            case 47:
                shareHandler = new WechatShareHandler();
                break;
            case 1:
                shareHandler = new SinaShareHandler();
                break;
            case 11:
            case 10:
                shareHandler = new QqShareHandler();
                break;
            case 28:
                shareHandler = new FacebookShareHandler();
                break;
            case 54:
                shareHandler = new TikTokShareHandler(this);
                break;
            case 50:
                shareHandler = new DouyinShareHandler(this);
                break;
            case 51:
                shareHandler = new KuaishouShareHandler(this);
                break;
            case 56:
                shareHandler = new LikeeShareHandler();
                break;
        }

        // The observer is added even when shareHandler is null. It checks for null before
        // releasing.
        getLifecycle().addObserver(new SnsShareLifecycleObserver(shareHandler));
    }

    /**
     * Returns whether the activity should stay open to wait for a callback. A share type of 0
     * calls tryShareByWeb, 1 calls tryShareByDialog and 2 calls tryShareByApp. Any other value
     * starts nothing.
     */
    private boolean performShare() {
        boolean needWaitAPPCallBack = false;

        if (mShareType == 0) {
            needWaitAPPCallBack = shareHandler.tryShareByWeb(this, shareSnsType, shareData, shareListener);

        } else if (mShareType == 1) {
            needWaitAPPCallBack = shareHandler.tryShareByDialog(this, shareSnsType, shareData, shareListener);
        } else if (mShareType == 2) {
            needWaitAPPCallBack = shareHandler.tryShareByApp(this, shareSnsType, shareData, shareListener);
        }

        // For sns types 6, 7, 47, 54 and 50, the activity closes right after starting the share
        // and returns true, so onCreate does not finish it again. Their result later arrives by
        // broadcast to the static receiver, which onDestroy leaves registered for exactly these
        // types.
        if (shareSnsType == 7 || shareSnsType == 6
                || shareSnsType == 47 || shareSnsType == 54
                || shareSnsType == 50) {
            finish();
            return true;
        }

        return needWaitAPPCallBack;
    }

    /**
     * Turns handler callbacks into a broadcast with result code 0 for success, 2 for cancel and 1
     * for failure, matching what createResultReceiver decodes. Each callback then closes the
     * activity. onHandleIntentShare does nothing.
     */
    private ShareListener shareListener = new ShareListener() {
        @Override
        public void onHandleIntentShare(int snsType) {
        }

        @Override
        public void onShareFailed(int snsType, int errorCode, String msg) {
            Intent intent = new Intent("action.intent.sns.share.result");
            intent.putExtra("extra_key_result_code", 1);
            intent.putExtra("extra_key_result_sns_type", snsType);
            intent.putExtra("extra_key_result_error_code", errorCode);
            intent.putExtra("extra_key_result_error_msg", msg);
            LocalBroadcastManager.getInstance(SnsSdkShareActivity.this).sendBroadcast(intent);
            finish();
        }

        @Override
        public void onShareCanceled(int snsType) {
            Intent intent = new Intent("action.intent.sns.share.result");
            intent.putExtra("extra_key_result_code", 2);
            intent.putExtra("extra_key_result_sns_type", snsType);
            LocalBroadcastManager.getInstance(SnsSdkShareActivity.this).sendBroadcast(intent);
            finish();
        }

        @Override
        public void onShareSuccess(int snsType) {
            Intent intent = new Intent("action.intent.sns.share.result");
            intent.putExtra("extra_key_result_code", 0);
            intent.putExtra("extra_key_result_sns_type", snsType);
            LocalBroadcastManager.getInstance(SnsSdkShareActivity.this).sendBroadcast(intent);
            finish();
        }
    };


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results from activities a handler launched are passed to that handler. They are dropped
        // if no handler was created.
        if (shareHandler != null) {
            shareHandler.handleActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        if(null==getIntent()){
            finish();
            return;
        }

        readIntentExtras();

        createShareHandler();

        // Extras must be read before the handler is chosen, and both before performShare runs. The
        // null checks come first, so performShare never runs without a handler or content.
        if (shareHandler == null || shareData == null || !performShare()){
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // For every type not closed early in performShare, the receiver is removed when the
        // activity is destroyed. The early-close types keep it so their later result can still
        // reach the caller.
        if (shareSnsType != 7
                && shareSnsType != 6
                && shareSnsType != 47 && shareSnsType != 54
                && shareSnsType != 50 && mBroadcastReceiver != null) {
            LocalBroadcastManager.getInstance(getApplicationContext()).unregisterReceiver(mBroadcastReceiver);
            mBroadcastReceiver = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Handlers that get their result as a new intent delivered to this activity receive it
        // through handleIntent.
        if (shareHandler != null) {
            shareHandler.handleIntent(intent);
        }
    }
}
