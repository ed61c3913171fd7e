/*
 * Imports a picked video through VideoFileParser when no parsed copy is recorded, and shows a
 * progress dialog while that runs. Dismissing the dialog, whether by the user or through
 * dismissProgressDialog, cancels the parser. The constructor initializes the MediaDbFacade that
 * importIfVideo later queries.
 */
package com.taltalia.myeditor.editorx.board.effect.collage.media;

import android.content.Context;
import android.content.DialogInterface;

import com.weldelix.gallery.callback.MediaResultCallback;
import com.weldelix.gallery.db.MediaDbFacade;
import com.weldelix.gallery.model.MediaModel;
import com.weldelix.gallery.util.ImageCompressor;
import com.weldelix.gallery.widget.ProgressDialog2;

import java.util.ArrayList;
import java.util.List;

public class ProgressDialogManager {
    private ProgressDialog2 progressDialog;

    public ProgressDialogManager(Context context) {
        MediaDbFacade.init(context);
    }

    /**
     * The dialog is created once and reused; its dismiss listener is attached only at creation.
     */
    private void showProgressDialog(Context context) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog2(context);
            progressDialog.setOnDismissListener(ProgressDialogManager::cancelOnDismiss);
        }
        progressDialog.show();
    }

    /**
     * Returns true only for a video with no parsed copy whose import VideoFileParser accepted, and
     * only then shows the dialog. A video that has a parsed copy gets that copy's paths written
     * into the model and returns false, as do non-video files.
     */
    public boolean importIfVideo(MediaModel mediaModel, MediaResultCallback callback, Context context) {
        List<MediaModel> importMedia = new ArrayList<>();
        String path = mediaModel.getFilePath();
        if (ImageCompressor.isVideoFile(path)) {
            // only videos without an already parsed copy need to be imported
            MediaModel parsedVideo = MediaDbFacade.getVideoByRawPath(mediaModel.getFilePath());
            if (parsedVideo == null) {
                importMedia.add(mediaModel);

            } else {
                mediaModel.setFilePath(parsedVideo.getFilePath());
                mediaModel.setRawFilepath(parsedVideo.getRawFilepath());
            }
            boolean canParse = !importMedia.isEmpty();
            if (canParse && VideoFileParser.getInstance().importClips(importMedia, callback)) {
                showProgressDialog(context);
                return true;
            }
        }

        return false;
    }

    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    public void setProgress(int progress) {
        if (progressDialog != null) {
            progressDialog.setProgress(progress);
        }
    }

    /**
     * Runs on every dismissal, including one from dismissProgressDialog after an import has
     * finished.
     */
    static void cancelOnDismiss(DialogInterface dialog) {
        VideoFileParser.getInstance().cancel();
    }
}
