/*
 * Screen for sharing a video to an external app: onCreate reads the video URL from the
 * "video_view_url" intent extra and wires three views to onClick. Back and done close the screen;
 * the share button logs an event, copies the URL to the clipboard with a toast when one was given,
 * then launches the target app's launcher activity. When the target package is not installed, the
 * exception is logged and nothing is launched.
 */
package com.taltalia.myeditor.sns;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtilsV5;

import java.util.List;

public class SnapchatShareActivity extends EventActivity implements View.OnClickListener {
    private ImageView mIVBack;
    private TextView mTvDone;
    private ImageView mSnapchatClick;
    private String mVideoUrl;
    /**
     * Uses the older text-only clipboard call and trims the content before storing it.
     */
    public void copy(String content, Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        cmb.setText(content.trim());
    }
    public String paste(Context context){
        ClipboardManager cmb = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        return cmb.getText().toString().trim();
    }

    /**
     * Stores the URL as a plain-text clip labelled "video link", replacing the current primary
     * clip.
     */
    private void copyUrl(String url) {
        ClipboardManager clipboardManager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clipData = ClipData.newPlainText("video link", url);
        clipboardManager.setPrimaryClip(clipData);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sns_act_snapchat_share);

        // mVideoUrl stays null when the extra is missing or empty, which later skips the copy and
        // its toast.
        if(getIntent() != null && !TextUtils.isEmpty(getIntent().getStringExtra("video_view_url")))
            mVideoUrl = getIntent().getStringExtra("video_view_url");

        mIVBack = (ImageView) findViewById(R.id.snapchat_back);
        mTvDone = (TextView) findViewById(R.id.snapchat_done);
        mSnapchatClick = (ImageView) findViewById(R.id.snapchat_share_click);
        setListener();

    }
    private void setListener() {
        mIVBack.setOnClickListener(this);
        mTvDone.setOnClickListener(this);
        mSnapchatClick.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        if(v.equals(mIVBack) || mTvDone.equals(v))
            finish();
        else if(v.equals(mSnapchatClick)){
            UserBehaviorUtilsV5.onEventVideoShareSnapchat();
            if(!TextUtils.isEmpty(mVideoUrl)) {
            copyUrl(mVideoUrl);
                ToastUtils.show(SnapchatShareActivity.this, R.string.xiaoying_str_studio_copy_link_toast, Toast.LENGTH_SHORT);
            }
            // The app is launched even when there was no URL to copy.
            shareToSnapchat("com.snapchat.android");

        }
    }

    /**
     * Looks up the package, queries its launcher activities and starts the first one by explicit
     * component name.
     */
    private void shareToSnapchat(String packageName){
        String pkgName = "", clsName = "";
        PackageInfo packageinfo = null;
        try {
            packageinfo = getPackageManager().getPackageInfo(packageName, 0);
            Intent resolveIntent = new Intent(Intent.ACTION_MAIN, null);
            resolveIntent.addCategory(Intent.CATEGORY_LAUNCHER);
            resolveIntent.setPackage(packageinfo.packageName);

            List<ResolveInfo> resolveinfoList = getPackageManager().queryIntentActivities(resolveIntent, 0);
            ResolveInfo resolveinfo = resolveinfoList.iterator().next();
            if (resolveinfo != null) {
                pkgName = resolveinfo.activityInfo.packageName;
                clsName = resolveinfo.activityInfo.name;

                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_LAUNCHER);

                ComponentName cn = new ComponentName(pkgName, clsName);
                intent.setComponent(cn);
                startActivity(intent);
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }
}
