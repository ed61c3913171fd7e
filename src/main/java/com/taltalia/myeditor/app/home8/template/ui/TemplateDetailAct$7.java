/*
 * Listens to the cloud compose job started by the detail activity. It forwards progress to the
 * activity's progress dialog. On completion it builds an export-screen model from the result and
 * the activity's media list, reads the local video's real size and duration, and registers the
 * file with the media store and the media scanner. It then opens the export screen and finishes
 * the activity. On failure it dismisses the dialog and, for positive codes, shows a bottom sheet
 * whose retry action reruns applyOrDownload.
 */
package com.taltalia.myeditor.app.home8.template.ui;

import android.content.Intent;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.behavior.UserBehaviorUtils;
import com.taltalia.mobile.engine.model.VideoInfo;
import com.taltalia.myeditor.sdk.display.MediaStoreHelper;
import com.taltalia.myeditor.editor.export.composite.CloudCompositeManager;
import com.taltalia.myeditor.editor.export.composite.OnlineCompositeResult;
import com.taltalia.myeditor.router.editor.export.VivaExportRouter;
import com.taltalia.myeditor.router.editor.export.model.CloudExportBean;
import com.taltalia.myeditor.router.editor.export.model.ExportActIntentModel;
import com.taltalia.myeditor.xyui.dialog.XYBottomDialog;

class TemplateDetailAct$7 implements CloudCompositeManager.ExportListener {
    final TemplateDetailAct activity;

    TemplateDetailAct$7(TemplateDetailAct act) {
        activity = act;
    }

    @Override
    public void onProgress(int progress) {
        if (activity.progressDialog != null) {
            activity.progressDialog.setProgress(progress);
        }
    }

    @Override
    public void onComplete(OnlineCompositeResult result) {

        Log.i("TemplateDetailAct", "[onVideoReady]");
        // The result can arrive after the activity has closed. Returning here keeps the dialog
        // untouched and the export screen unopened in that case.
        if (activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        ExportActIntentModel intentModel = new ExportActIntentModel();
        intentModel.isVideoShowMode = true;
        intentModel.isTemplateSource = true;
        intentModel.isCloudComposite = true;
        intentModel.moduleType = 3;
        intentModel.ttid = result.getTtid();
        intentModel.videoCoverUrl = result.getCoverUrl();
        intentModel.localVideoPath = result.getLocalPath();
        // These 480 defaults stay for any size the metadata block below fails to parse. For
        // example, a missing width string makes Integer.parseInt throw NumberFormatException, and
        // both values stay 480.
        intentModel.videoWidth = 480;
        intentModel.videoHeight = 480;

        intentModel.cloudExportBean = new CloudExportBean();
        intentModel.cloudExportBean.todoEvent = activity.todoParam.mJsonParam;

        // The two arrays run in parallel: index i holds the path and the source type of the same
        // media item.
        if (activity.mediaList != null) {
            String[] strings = new String[activity.mediaList.size()];
            int[] sourceType = new int[activity.mediaList.size()];
            for (int i = 0; i < activity.mediaList.size(); i++) {
                strings[i] = activity.mediaList.get(i).getFilePath();
                sourceType[i] = activity.mediaList.get(i).getSourceType();
            }
            intentModel.cloudExportBean.mediaPaths = strings;
            intentModel.cloudExportBean.sourceType = sourceType;
        }

        // Every failure in this block is only logged, so the export screen still opens. The media
        // store insert runs only when width, height and duration all parsed.
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(result.getLocalPath());
            intentModel.videoWidth = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            intentModel.videoHeight = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            int duration = Integer.parseInt(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            intentModel.publishVideoInfo.videoDuration = duration;
            MediaStoreHelper.insertVideo(activity, intentModel.localVideoPath, new VideoInfo(intentModel.videoWidth, intentModel.videoHeight, duration));
        } catch (NumberFormatException e) {
            Log.e("TemplateDetailAct", "[onVideoReady] error when getting video width & height", e);
        } catch (IllegalArgumentException e) {
            Log.e("TemplateDetailAct", "[onVideoReady] video path is invalid", e);
        } catch (Exception e) {
            Log.e("TemplateDetailAct", "[onVideoReady] video path is invalid", e);
        } finally {
            // Releasing in finally frees the retriever on every path, and a failure of release
            // itself is only logged.
            try {
                retriever.release();
            } catch (Exception e) {
                Log.e("TemplateDetailAct", "[onVideoReady] retriever release failed", e);
            }
        }

        Log.i("TemplateDetailAct", "[onVideoReady] width: " + intentModel.videoWidth + " height: "
                + intentModel.videoHeight + " path: " + intentModel.localVideoPath);
        // Asks the system media scanner to index the new local file so it shows up in the device's
        // media.
        Uri uri = Uri.parse("file://" + intentModel.localVideoPath);
        Intent scanSdcardIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        scanSdcardIntent.setData(uri);
        activity.sendBroadcast(scanSdcardIntent);

        VivaExportRouter.gotoExportActivity(activity, intentModel, null);

        if (null != activity.todoParam) {
            UserBehaviorUtils.onEventSaveClick(activity.todoParam.getId(), activity.todoParam.getName(), "云端模板", "保存");
        }

        // The elapsed time is measured from startTime, which startCloudCompose set just before the
        // compose began.
        UserBehaviorUtils.onTemplateClouldComposeCostTime((System.currentTimeMillis() - activity.startTime));
        activity.finish();
    }

    /**
     * The retry action closes the sheet and runs the same apply-or-download path again for the
     * template now shown.
     */
    final void onRetryClick(XYBottomDialog dialog, View view) {
        dialog.dismiss();
        activity.applyOrDownload();
    }

    static void dismissDialog(XYBottomDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Builds the error sheet: the message fills the text, cancel only closes it, and reselect runs
     * onRetryClick.
     */
    private void showCloudError(String errMsg) {
        XYBottomDialog dialog = new XYBottomDialog();

        LayoutInflater inflater = LayoutInflater.from(activity);
        View contentView = inflater.inflate(R.layout.dialog_cloud_composite_error_prompt, null);

        TextView errorContent = contentView.findViewById(R.id.text_error_content);
        errorContent.setText(activity.getString(R.string.xiaoying_str_cloud_fail_message, errMsg));
        View cancelTextView = contentView.findViewById(R.id.text_cancel);
        cancelTextView.setOnClickListener(new TemplateDetailStaticClickHandler(dialog));
        View reselectTextView = contentView.findViewById(R.id.text_reselect);
        reselectTextView.setOnClickListener(new TemplateDetailItemClickHandler(this, dialog));
        dialog.setContentView(contentView);
        dialog.show(activity.getSupportFragmentManager(), "CloudError");

    }

    @Override
    public void onFailure(int code, String content) {
        Log.i("TemplateDetailAct", "[onFailure] " + content);
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
        }

        // Codes of zero or below only dismiss the progress dialog and show no error sheet.
        if (code > 0) {
            showCloudError(content);
        }
    }

}
