package com.taltalia.moblie.component.feedback;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;

import com.taltalia.moblie.component.feedback.detail.upload.DraftFileInfo;
import com.taltalia.moblie.component.feedback.detail.upload.UploadCallback;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * What the feedback component asks of the app: uploads, privacy consent, drafts, pages, email.
 */
public interface FeedbackCallback {
    void onUpload(String filePath, String fileName, UploadCallback callback);

    void requestPrivacy(Function0<Unit> agreed);

    List<DraftFileInfo> getDraftFiles();

    String getExtraInfo();

    void openUrl(Activity activity, String uri);

    void openVipPage(Context context);

    void sendEmail(Context context) throws ActivityNotFoundException;

    /** An analytics event of the feedback pages, reported by the app. */
    void onEvent(String event, java.util.HashMap<String, String> extMap);
}
