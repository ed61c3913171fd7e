/*
 * Shares by handing an ACTION_SEND intent straight to the activity ShareAppResolver finds for the
 * platform, or in web mode by opening the link with ACTION_VIEW. buildSendIntent picks one payload
 * kind, video, image or plain text, and attaches the joined text and title. Every outcome is
 * reported to the optional ShareListener, with the negative error codes below on failure. Dialog
 * mode takes the same path as app mode.
 */
package com.taltalia.share;

import androidx.fragment.app.FragmentActivity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.text.TextUtils;

import com.taltalia.sns.base.ShareAppResolver;
import com.taltalia.sns.base.share.ShareContent;
import com.taltalia.sns.base.share.ShareHandler;
import com.taltalia.sns.base.share.ShareListener;

/**
 * Shares through the platform's installed app with a plain ACTION_SEND intent (video, image or
 * text), as the platform SDKs are not part of this build. A platform whose app is not installed
 * fails with {@link #ERROR_APP_NOT_INSTALLED}; the web mode opens the link in a browser.
 */
public class IntentShareHandler extends ShareHandler {

    /**
     * Negative codes passed to onShareFailed, one per failure step.
     */
    public static final int ERROR_APP_NOT_INSTALLED = -2;
    public static final int ERROR_NOTHING_TO_SHARE = -3;
    public static final int ERROR_START_FAILED = -4;

    @Override
    public boolean tryShareByApp(FragmentActivity activity, int platform, ShareContent shareContent, ShareListener shareListener) {
        // A null result means the platform's app was not found on the device.
        ResolveInfo info = ShareAppResolver.findResolveInfo(activity, platform);
        if (info == null) {
            if (shareListener != null) {
                shareListener.onShareFailed(platform, ERROR_APP_NOT_INSTALLED, "app not installed");
            }
            return false;
        }
        // Null when the content is null, a media URI can't be made, or there is nothing at all to
        // send.
        Intent intent = buildSendIntent(activity, shareContent);
        if (intent == null) {
            if (shareListener != null) {
                shareListener.onShareFailed(platform, ERROR_NOTHING_TO_SHARE, "nothing to share");
            }
            return false;
        }
        // Targeting the exact resolved activity skips the system chooser.
        intent.setClassName(info.activityInfo.packageName, info.activityInfo.name);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException | SecurityException e) {
            if (shareListener != null) {
                shareListener.onShareFailed(platform, ERROR_START_FAILED, e.getMessage());
            }
            return false;
        }
        // Success means the other app's activity was started, not that the user finished sharing
        // there.
        if (shareListener != null) {
            shareListener.onShareSuccess(platform);
        }
        return false;
    }

    @Override
    public boolean tryShareByDialog(FragmentActivity activity, int platform, ShareContent shareContent, ShareListener shareListener) {
        return tryShareByApp(activity, platform, shareContent, shareListener);
    }

    @Override
    public boolean tryShareByWeb(FragmentActivity activity, int platform, ShareContent shareContent, ShareListener shareListener) {
        // Web mode needs a link; any video, image or text in the content is ignored.
        if (shareContent == null || TextUtils.isEmpty(shareContent.strLinkUrl)) {
            if (shareListener != null) {
                shareListener.onShareFailed(platform, ERROR_NOTHING_TO_SHARE, "no link to share");
            }
            return false;
        }
        try {
            // Opens the link in whichever app handles it, not in the platform's app.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(shareContent.strLinkUrl)));
        } catch (ActivityNotFoundException e) {
            if (shareListener != null) {
                shareListener.onShareFailed(platform, ERROR_START_FAILED, e.getMessage());
            }
            return false;
        }
        if (shareListener != null) {
            shareListener.onShareSuccess(platform);
        }
        return false;
    }

    /**
     * Video first, then image, then text (title, description and link).
     */
    static Intent buildSendIntent(FragmentActivity activity, ShareContent content) {
        if (content == null) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        // Video wins when both a video and an image are set; getShareUri gets true for video and
        // false for image.
        if (!TextUtils.isEmpty(content.strVideoUrl)) {
            Uri uri = content.getShareUri(activity, true);
            // A missing media URI aborts the share instead of falling back to text.
            if (uri == null) {
                return null;
            }
            intent.setType("video/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            // The read grant lets the receiving app open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else if (!TextUtils.isEmpty(content.strImgUrl)) {
            Uri uri = content.getShareUri(activity, false);
            if (uri == null) {
                return null;
            }
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, uri);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            intent.setType("text/plain");
        }
        // Parts are joined by single spaces, e.g. desc "Hi", hashtag "#fun", link "x" give "Hi
        // #fun x"; the title goes to EXTRA_SUBJECT instead.
        StringBuilder text = new StringBuilder();
        append(text, content.strDesc);
        append(text, content.strHashtag);
        append(text, content.strLinkUrl);
        // Only a text-only share with no text is rejected; a media share may carry no text.
        if (text.length() == 0 && TextUtils.isEmpty(content.strVideoUrl) && TextUtils.isEmpty(content.strImgUrl)) {
            return null;
        }
        if (text.length() > 0) {
            intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        }
        if (!TextUtils.isEmpty(content.strTitle)) {
            intent.putExtra(Intent.EXTRA_SUBJECT, content.strTitle);
        }
        return intent;
    }

    private static void append(StringBuilder sb, String part) {
        // Null or empty parts are skipped, and no space is added before the first part.
        if (!TextUtils.isEmpty(part)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(part);
        }
    }

    /**
     * Activities are started with startActivity, never for a result, so there is nothing to
     * handle.
     */
    @Override
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * The handler holds no resources to release.
     */
    @Override
    public void releaseAll() {
    }
}
