/*
 * Routes one ShareContent to an external app through a fixed mode that the public entry points
 * pass to dispatchShare: 0 for image, 1 for video, 2 for text. dispatchShare tries, in order, a
 * launch-only path, the bilibili scheme, the SDK share page, the e-mail or chooser helpers for ids
 * 4, 100 and 103, and finally an ACTION_SEND intent aimed at the activity that ShareAppResolver
 * finds for friends. Text ends in shareText, which also handles the clipboard copy for id 103.
 * Results are 0 for success, -1 when no app is found and -2 for a caught error. Some paths write
 * back into the ShareContent, such as an empty chooser title or the link appended to the
 * description.
 */
package com.taltalia.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taltalia.myeditor.R;
import com.taltalia.sns.base.MetaDataReader;
import com.taltalia.sns.base.ShareAppResolver;
import com.taltalia.sns.base.SnsAppConfig;
import com.taltalia.sns.base.SnsSdkChecker;
import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareListener;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

/**
 * Shares images, videos, text and links to external apps, the system chooser,
 * e-mail and SNS SDK share pages.
 */
public class ShareHelper {

    /**
     * Result codes for share operations.
     */
    private static final int RESULT_SUCCESS = 0;
    /**
     * Returned when no activity resolves for friends, when no mail app matches a mailto: intent,
     * or when nothing handles the bilibili scheme.
     */
    private static final int RESULT_FAILED_NO_APP = -1;
    /**
     * Returned when building or starting an intent throws and the method catches the exception.
     */
    private static final int RESULT_FAILED_ERROR = -2;

    /**
     * Shares the link of the content to the given target.
     *
     * @param activityContext Activity context
     * @param friends         share target friend type id
     * @param contentProvider share info content
     * @param shareListener   share result listener (nullable)
     */
    public static int shareToTarget(
            Activity activityContext,
            int friends, final ShareContent contentProvider,
            final ShareListener shareListener) {
        // Mode 2 takes dispatchShare's text branch, where the link may be appended to strDesc
        // before shareText runs.
        return dispatchShare(
                activityContext, friends, 2,
                contentProvider, shareListener);
    }

    /**
     * Shares the video of the content to an already-resolved activity.
     *
     * @param activityContext Activity context
     * @param resolveInfo     already-resolved target app (nullable)
     * @param contentProvider share info content
     */
    public static int shareToResolvedActivity(
            Activity activityContext,
            ResolveInfo resolveInfo,
            final ShareContent contentProvider) {
        try {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("video/*");
            // True selects the video form of the URI, matching the shareMode == 1 flag that
            // dispatchShare passes to the same method.
            Uri uri = contentProvider.getShareUri(activityContext, true);
            shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
            shareIntent.putExtra(Intent.EXTRA_TEXT, contentProvider.strDesc);
            // With no resolved activity the intent stays implicit, and the system picks the
            // receiver.
            if (resolveInfo != null && resolveInfo.activityInfo != null) {
                ComponentName cn = new ComponentName(
                        resolveInfo.activityInfo.packageName,
                        resolveInfo.activityInfo.name);
                shareIntent.setComponent(cn);
            }
            // No listener is called here. Any Throwable, including ActivityNotFoundException for
            // an unmatched implicit intent, becomes -2.
            activityContext.startActivity(shareIntent);
            return RESULT_SUCCESS;
        } catch (Throwable e) {
            return RESULT_FAILED_ERROR;
        }
    }

    /**
     * Shares the text of the content to the given target.
     *
     * @param context         any Context
     * @param friends         share target friend type id
     * @param contentProvider share info content
     * @param shareListener   share result listener (nullable)
     */
    public static int shareViaContext(
            Context context,
            int friends, final ShareContent contentProvider,
            final ShareListener shareListener) {
        // Skips dispatchShare, so no SDK page is tried and strLinkUrl is not appended to strDesc.
        // A non-Activity context makes shareText add FLAG_ACTIVITY_NEW_TASK.
        return shareText(context, friends, contentProvider, shareListener);
    }

    /**
     * Shares to Bilibili via its URL scheme.
     * If Bilibili is not installed, returns RESULT_FAILED_NO_APP.
     */
    private static int shareToBilibili(
            Context context,
            final ShareContent contentProvider,
            final ShareListener shareListener) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            // The values are appended to the query as given. relation_from comes from manifest
            // meta-data under ShareConstants.biliRelationFrom, falling back to videoeditor.
            intent.setData(Uri.parse("bilibili://uper/user_center/open_launch_bili?"
                    + "relation_from=" + MetaDataReader.getMetaDataValue(context,
                            ShareConstants.biliRelationFrom, "videoeditor")
                    + "&file_path=" + contentProvider.strVideoUrl
                    + "&thumb_data=" + contentProvider.strImgUrl
                    + "&video_title=" + contentProvider.strTitle));
            // ActivityNotFoundException means no installed app handles the scheme and gives -1. It
            // is caught before the general Exception clause, which gives -2.
            context.startActivity(intent);
            if (shareListener != null) {
                // Reports Integer.MAX_VALUE, the same friends value that dispatchShare uses to
                // route here.
                shareListener.onHandleIntentShare(Integer.MAX_VALUE);
            }
            return RESULT_SUCCESS;
        } catch (ActivityNotFoundException e) {
            return RESULT_FAILED_NO_APP;
        } catch (Exception e) {
            return RESULT_FAILED_ERROR;
        }
    }

    /**
     * Passes the activity's intent to the WeChat API when the WeChat SDK is available.
     */
    public static void handleWxIntent(Activity activity, IWXAPIEventHandler handler) {
        // isSnsSdkAvailable passes unless a class name is mapped for id 7 and that class fails to
        // load.
        if (SnsSdkChecker.isSnsSdkAvailable(7)) {
            // SnsAppConfig decrypts the key from meta-data on first use and caches it, so later
            // calls reuse the same value.
            String appKey = SnsAppConfig.getInstance().getWechatAppKey(activity.getApplicationContext());
            IWXAPI api = WXAPIFactory.createWXAPI(activity.getApplicationContext(),
                    appKey,
                    false);
            // The app is registered under the same key before the activity's intent is handed
            // over, and handler receives the parsed request or response.
            api.registerApp(appKey);
            api.handleIntent(activity.getIntent(), handler);
        }
    }

    /**
     * Checks whether the content can be shared through the SDK share page
     * for the given target and mode.
     */
    private static boolean isShareAllowed(int friends, int shareMode, ShareContent contentProvider) {
        // All clauses must hold. Id 28 refuses http video or image, and ids 10 and 11 in image
        // mode refuse an http image. In video mode, 10 refuses an http video and 11 refuses a
        // non-empty local one. Ids 7, 6 and 47 need a local image and an empty or http video. Any
        // other id refuses http URLs for 1 and 50 and is always refused for 37. Example: friends
        // 11, mode 1, strVideoUrl "/sdcard/a.mp4" fails the third clause and gives false.
        return !(friends == 28 && (contentProvider.strVideoUrl.startsWith("http")
                || contentProvider.strImgUrl.startsWith("http")))
                && !((friends == 11 || friends == 10)
                && shareMode == 0 && contentProvider.strImgUrl.startsWith("http"))
                && !(shareMode == 1 && ((friends == 10 && contentProvider.strVideoUrl.startsWith("http"))
                || (friends == 11 && !TextUtils.isEmpty(contentProvider.strVideoUrl)
                && !contentProvider.strVideoUrl.startsWith("http"))))
                && ((friends == 7 || friends == 6 || friends == 47)
                ? !contentProvider.strImgUrl.startsWith("http")
                && (TextUtils.isEmpty(contentProvider.strVideoUrl)
                || contentProvider.strVideoUrl.startsWith("http"))
                : !((friends == 1 || friends == 50)
                && (contentProvider.strVideoUrl.startsWith("http")
                || contentProvider.strImgUrl.startsWith("http")))
                && friends != 37);
    }

    /**
     * Forwards a share response, meaning any BaseResp that is not a SendAuth.Resp, as a local
     * broadcast carrying errCode and errStr, and returns true. Authorization responses, and every
     * response when the SDK check fails, return false and are left to the caller.
     */
    public static boolean sendWxShareResult(Context context, BaseResp resp) {
        if (!SnsSdkChecker.isSnsSdkAvailable(7)) {
            return false;
        }
        if (!(resp instanceof SendAuth.Resp)) {
            Intent intent = new Intent("action.intent.wx.share.resp");
            intent.putExtra("action_intent_wx_share_errcode", resp.errCode);
            intent.putExtra("action_intent_wx_share_errstr", resp.errStr);
            // LocalBroadcastManager delivers only to receivers registered in this process under
            // the action string above.
            LocalBroadcastManager.getInstance(context.getApplicationContext()).sendBroadcast(intent);
            return true;
        }
        return false;
    }

    /**
     * Core share dispatcher — routes to the appropriate share handler
     * based on shareMode and friends.
     *
     * @param activityContext context used to start the share
     * @param friends         share target friend type id
     * @param shareMode       0=image, 1=video, 2=text
     * @param contentProvider share content info
     * @param shareListener   share result listener (nullable)
     */
    private static int dispatchShare(Context activityContext,
                                     int friends, int shareMode, final ShareContent contentProvider,
                                     final ShareListener shareListener) {
        // Video mode for this target only launches the WeChat app
        if (friends == 6 && shareMode == 1) {
            // launchWeChat ignores the content and the listener and only opens the app's launcher
            // screen.
            return launchWeChat(activityContext);
        }

        // Bilibili is opened through its URL scheme
        if (friends == Integer.MAX_VALUE && shareMode == 1) {
            // Only video mode reaches bilibili; other modes with this id fall through to the
            // checks below.
            return shareToBilibili(activityContext, contentProvider, shareListener);
        }

        // The SDK page needs both the SDK and app check for friends and isShareAllowed's URL rules
        // for this mode. Any refusal falls back to intent-based sharing.
        boolean useShareSdk = AppInstallUtils.isSnsSDKAndApkInstalled(activityContext, friends)
                && isShareAllowed(friends, shareMode, contentProvider);
        if (useShareSdk) {
            // Returns 0 once the share activity is asked to start; the listener is handed to
            // SnsSdkShareActivity rather than called here.
            SnsSdkShareActivity.startShare(activityContext, friends, shareMode, contentProvider, shareListener);
            return RESULT_SUCCESS;
        }

        // Route by friend type for targets that need no resolved app
        if (friends == 103 || friends == 100 || friends == 4) {
            // Ids 4 and 100 send image or video files by e-mail or the chooser. In text mode they
            // go to shareText, as does 103, which copies the link.
            if (friends == 4 && (shareMode == 1
                    || shareMode == 0)) {
                return shareByEmail(activityContext, shareMode, contentProvider, shareListener);
            }
            if (friends == 100 && (shareMode == 1
                    || shareMode == 0)) {
                return shareChooser(activityContext, shareMode, contentProvider, shareListener);
            }
            return shareText(activityContext, friends, contentProvider, shareListener);
        }

        // From here an installed activity for friends is required; with none, the share ends with
        // -1 before the content URI is built.
        ResolveInfo resolveInfo = ShareAppResolver.findResolveInfo(activityContext, friends);
        if (resolveInfo == null) {
            return RESULT_FAILED_NO_APP;
        }

        if (shareMode == 2) {
            if (contentProvider.strDesc != null
                    && !TextUtils.isEmpty(contentProvider.strLinkUrl)
                    && !contentProvider.strDesc.contains(contentProvider.strLinkUrl)) {
                contentProvider.strDesc = contentProvider.strDesc + " " + contentProvider.strLinkUrl;
            }
            // shareText repeats the findResolveInfo lookup for the same friends value.
            return shareText(activityContext, friends, contentProvider, shareListener);
        }

        try {
            // The mode sets both the flag passed to getShareUri and the MIME type on the next
            // line.
            Uri uri = contentProvider.getShareUri(activityContext, shareMode == 1);
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType(shareMode == 1 ? "video/*" : "image/*");
            // For the package checked here, the URI goes in ClipData as well as EXTRA_STREAM, with
            // FLAG_GRANT_READ_URI_PERMISSION, so the receiver can read a content URI. The intent
            // is limited to that package and wrapped in a chooser rather than aimed at the
            // resolved activity.
            if (resolveInfo.activityInfo != null
                    && resolveInfo.activityInfo.packageName != null
                    && resolveInfo.activityInfo.packageName.equals("com.instagram.android")) {
                ClipData clipData = new ClipData(null, new String[]{shareIntent.getType()},
                        new ClipData.Item(uri));
                shareIntent.setClipData(clipData);
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentProvider.strDesc);
                shareIntent.setPackage(resolveInfo.activityInfo.packageName);
                // The chooser intent replaces shareIntent, so the outer chooser is what gets
                // started.
                shareIntent = Intent.createChooser(shareIntent, activityContext.getString(R.string.abc_shareactionprovider_share_with));
            } else {
                shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                shareIntent.putExtra(Intent.EXTRA_TEXT, contentProvider.strDesc);
                if (resolveInfo != null && resolveInfo.activityInfo != null) {
                    ComponentName cn = new ComponentName(
                            resolveInfo.activityInfo.packageName,
                            resolveInfo.activityInfo.name);
                    // An explicit component sends the intent straight to the activity that
                    // ShareAppResolver picked, with no chooser.
                    shareIntent.setComponent(cn);
                }
            }
            activityContext.startActivity(shareIntent);
            if (shareListener != null) {
                // Tells the listener the share was handed off, with the friends value; the
                // receiving app's own result is not reported.
                shareListener.onHandleIntentShare(friends);
            }
            return RESULT_SUCCESS;
        } catch (Throwable e) {
            // Failures from getShareUri are caught here too, since that call sits inside the try.
            return RESULT_FAILED_ERROR;
        }
    }

    /**
     * Starts a plain-text or e-mail share of strDesc for friends, or copies strLinkUrl to the
     * clipboard for 103, and returns the usual result codes.
     */
    private static int shareText(final Context context,
                                 final int friends,
                                 final ShareContent contentProvider,
                                 final ShareListener shareListener) {
        // The clipboard path needs no app and starts nothing; it reports onShareSuccess rather
        // than onHandleIntentShare.
        if (friends == 103) {
            ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("video link", contentProvider.strLinkUrl);
            clipboard.setPrimaryClip(clip);
            if (shareListener != null) {
                shareListener.onShareSuccess(friends);
            }
            return RESULT_SUCCESS;
        }

        ResolveInfo resolveInfo = null;
        // Ids 100 and 4 use a chooser instead of a resolved app, so only other ids can end with -1
        // here.
        if (friends != 103 && friends != 100 && friends != 4) {
            resolveInfo = ShareAppResolver.findResolveInfo(context, friends);
            if (resolveInfo == null) {
                return RESULT_FAILED_NO_APP;
            }
        }

        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, contentProvider.strDesc);
        if (friends == 4) {
            shareIntent.putExtra(Intent.EXTRA_EMAIL, "");
            // message/rfc822 limits receivers to mail-capable apps. The title becomes the subject
            // here, while other targets get it as EXTRA_TITLE.
            shareIntent.setType("message/rfc822");
            if (!TextUtils.isEmpty(contentProvider.strTitle)) {
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, contentProvider.strTitle);
            }
        } else {
            shareIntent.setType("text/plain");
            if (!TextUtils.isEmpty(contentProvider.strTitle)) {
                shareIntent.putExtra(Intent.EXTRA_TITLE, contentProvider.strTitle);
            }
        }
        if (resolveInfo != null && resolveInfo.activityInfo != null) {
            ComponentName cn = new ComponentName(
                    resolveInfo.activityInfo.packageName,
                    resolveInfo.activityInfo.name);
            shareIntent.setComponent(cn);
        }

        // For 4 and 100 the intent has no component and is wrapped in a chooser. An empty chooser
        // title is first filled from a string resource and stored back in the ShareContent, so
        // later calls reuse it.
        if (friends == 4 || friends == 100) {
            if (TextUtils.isEmpty(contentProvider.strChooserTitle)) {
                contentProvider.strChooserTitle = context.getString(R.string.abc_shareactionprovider_share_with);
            }
            shareIntent = Intent.createChooser(shareIntent, contentProvider.strChooserTitle);
        }
        try {
            // An Activity starts the share for a result with request code 10632, which its
            // onActivityResult receives. Any other Context needs FLAG_ACTIVITY_NEW_TASK to start
            // an activity.
            if (context instanceof Activity) {
                ((Activity) context).startActivityForResult(shareIntent, 10632);
            } else {
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(shareIntent);
            }
            if (shareListener != null) {
                shareListener.onHandleIntentShare(friends);
            }
            return RESULT_SUCCESS;
        } catch (Exception ex) {
            return RESULT_FAILED_ERROR;
        }
    }

    /**
     * Shares the image of the content to the given target.
     *
     * @param activityContext Activity context
     * @param friends         share target friend type id
     * @param contentProvider share info content
     * @param shareListener   share callback
     */
    public static int shareMedia(final Activity activityContext, int friends,
                                 final ShareContent contentProvider, final ShareListener shareListener) {
        return dispatchShare(activityContext, friends, 0,
                contentProvider, shareListener);
    }

    /**
     * Shares the file through the system chooser with no preset target, filling an empty chooser
     * title as shareText does.
     */
    private static int shareChooser(final Context activityContext, int shareMode,
                                    final ShareContent contentProvider, final ShareListener shareListener) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType(shareMode == 0 ? "image/*" : "video/*");
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentProvider.getShareUri(activityContext, shareMode == 1));
        shareIntent.putExtra(Intent.EXTRA_TEXT, contentProvider.strDesc);
        if (TextUtils.isEmpty(contentProvider.strChooserTitle)) {
            contentProvider.strChooserTitle = activityContext.getString(R.string.abc_shareactionprovider_share_with);
        }
        shareIntent = Intent.createChooser(shareIntent, contentProvider.strChooserTitle);
        try {
            activityContext.startActivity(shareIntent);
        } catch (Exception e) {
            return RESULT_FAILED_ERROR;
        }
        if (shareListener != null) {
            // The listener gets 0 rather than the friends value, the same as in shareByEmail.
            shareListener.onHandleIntentShare(0);
        }
        return RESULT_SUCCESS;
    }

    /**
     * Shares the video of the content to the given target.
     */
    public static int shareByDefault(final Activity context, final int friends,
                                     final ShareContent contentProvider, final ShareListener shareListener) {
        // Mode 1 is the only mode in which dispatchShare's launch-only and bilibili branches
        // apply.
        return dispatchShare(context, friends, 1, contentProvider, shareListener);
    }

    /**
     * Sends the file with the same ACTION_SENDTO mailto: intent that queryMailApps matches, so the
     * number of mail apps decides between a direct start and a chooser.
     */
    private static int shareByEmail(Context activityContext, int shareMode,
                                    final ShareContent contentProvider, final ShareListener shareListener) {
        List<ResolveInfo> mailResolveInfos = queryMailApps(activityContext);
        int size = mailResolveInfos.size();
        // With no mail app the share ends with -1 before any URI is built.
        if (size < 1) {
            return RESULT_FAILED_NO_APP;
        }
        Intent shareIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        // Only EXTRA_STREAM is attached; strDesc and strTitle are not added to this intent.
        shareIntent.putExtra(Intent.EXTRA_STREAM, contentProvider.getShareUri(activityContext, shareMode == 1));
        // Only show a chooser when more than one mail app is available
        if (size > 1) {
            if (TextUtils.isEmpty(contentProvider.strChooserTitle)) {
                contentProvider.strChooserTitle = activityContext.getString(R.string.abc_shareactionprovider_share_with);
            }
            shareIntent = Intent.createChooser(shareIntent, contentProvider.strChooserTitle);
        }
        try {
            activityContext.startActivity(shareIntent);
        } catch (Exception e) {
            return RESULT_FAILED_ERROR;
        }
        if (shareListener != null) {
            shareListener.onHandleIntentShare(0);
        }
        return RESULT_SUCCESS;
    }

    /**
     * Opens the launcher activity of com.tencent.mm after ShareAppResolver confirms that an app
     * resolves for id 6; no content is passed.
     */
    private static int launchWeChat(Context context) {
        ResolveInfo resolveInfo = ShareAppResolver.findResolveInfo(context, 6);
        if (resolveInfo == null) {
            return RESULT_FAILED_NO_APP;
        }
        try {
            Intent intent = new Intent(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // NEW_TASK lets the start work when the caller passes a non-Activity Context.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            ComponentName cn = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
            intent.setComponent(cn);
            context.startActivity(intent);
            return RESULT_SUCCESS;
        } catch (Exception e) {
            return RESULT_FAILED_ERROR;
        }
    }

    private static List<ResolveInfo> queryMailApps(Context activityContext) {
        Intent mailIntent = new Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:"));
        PackageManager pm = activityContext.getApplicationContext().getPackageManager();
        // MATCH_DEFAULT_ONLY keeps activities declaring CATEGORY_DEFAULT, the ones an implicit
        // start can reach, so the count matches what shareByEmail can open.
        return pm.queryIntentActivities(mailIntent, PackageManager.MATCH_DEFAULT_ONLY);
    }
}
