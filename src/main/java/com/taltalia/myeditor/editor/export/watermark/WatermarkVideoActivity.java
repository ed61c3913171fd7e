/*
 * Plays a video and, when Next is tapped, sends it through a compress-then-upload chain run by
 * WatermarkViewModel. Small listener classes connect the views, the player and the view model's
 * two LiveData streams to this activity. A compress result either starts the upload or ends in an
 * error toast. An upload result is posted on the EventBus as HybridUploadResult, after which the
 * activity finishes or shows an error. A non-cancelable loading dialog stays up from the Next tap
 * until one of these outcomes arrives.
 */
package com.taltalia.myeditor.editor.export.watermark;

import androidx.lifecycle.ViewModelProvider;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;
import android.widget.VideoView;

import com.taltalia.myeditor.EventActivity;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.common.ToastUtils;
import com.taltalia.myeditor.router.editor.export.model.HybridUploadResult;
import com.taltalia.myeditor.xyui.dialog.LoadingDialogFragment;

public class WatermarkVideoActivity extends EventActivity {

    private WatermarkViewModel viewModel;
    private VideoView videoView;
    private LoadingDialogFragment uploadingDialog;
    /**
     * Last known playback position: taken in onPause, restored from saved state in onCreate and
     * applied in onResume.
     */
    private int playPosition = 0;

    final void onVideoPrepared(ImageView imageView, MediaPlayer mediaPlayer) {

        imageView.setVisibility(View.INVISIBLE);

        int vWidth = mediaPlayer.getVideoWidth();
        int vHeight = mediaPlayer.getVideoHeight();

        ViewGroup.LayoutParams layoutParams = videoView.getLayoutParams();
        // Integer division makes this a width-at-least-height test. 1920/1080 is 1, so the view
        // fills the width; 1080/1920 is 0, so it fills the height. A height of 0 counts as
        // horizontal and avoids dividing by zero.
        if (vHeight == 0 || vWidth / vHeight >= 1) {//horizontal
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        } else {
            layoutParams.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        videoView.setLayoutParams(layoutParams);

        Log.d("WatermarkVideoActivity", "[prepared] " + vWidth + " " + vHeight);
    }

    static void deliverCompressResult(WatermarkVideoActivity activity, CompressResult result) {
        activity.handleCompressResult(result);
    }

    static void deliverUploadResult(WatermarkVideoActivity activity, UploadResult result) {
        activity.handleUploadResult(result);
    }

    private void handleCompressResult(CompressResult result) {
        if (result.success) {
            // On success the path goes straight into the upload, so the dialog stays up until the
            // upload result arrives.
            viewModel.uploadVideo(result.path);
        } else {
            dismissUploadingDialog();
            showUploadError();
        }
    }

    private void handleUploadResult(UploadResult result) {
        dismissUploadingDialog();
        // The event is posted for both outcomes, with a null url on failure, before the activity
        // decides whether to finish.
        org.greenrobot.eventbus.EventBus.getDefault().post(new HybridUploadResult(result.url, result.success));
        if (result.success) {
            finish();
        } else {
            showUploadError();
        }
    }

    static void onVideoCompletion(ImageView imageView, MediaPlayer mediaPlayer) {
        imageView.setVisibility(View.VISIBLE);
    }

    private void showUploadError() {
        ToastUtils.show(this, getString(R.string.xiaoying_str_watermark_remove_uploading_error), Toast.LENGTH_LONG);
    }

    private void showUploadingDialog() {
        uploadingDialog = LoadingDialogFragment.showCancelableLoading(this, R.string.xiaoying_str_watermark_remove_uploading_tip);
        // Made non-cancelable so the user cannot close it while compressing or uploading.
        uploadingDialog.setCancelable(false);
    }

    private void dismissUploadingDialog() {
        if (uploadingDialog != null) {
            uploadingDialog.dismiss();
            // Clearing the field makes any repeated call do nothing.
            uploadingDialog = null;
        }
    }

    final void onCloseClick(View view) {
        finish();
    }

    final void onPlayClick(View view) {
        view.setVisibility(View.INVISIBLE);
        videoView.start();
    }

    final void onNextClick(View view) {
        showUploadingDialog();
        // 1. compress
        viewModel.compressVideo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The view model is kept in this activity's ViewModelStore, so it and its LiveData outlive
        // configuration-change recreation.
        viewModel = new ViewModelProvider(getViewModelStore(), ViewModelProvider.AndroidViewModelFactory.getInstance(getApplication()))
                .get(WatermarkViewModel.class);

        if (getIntent() == null) {
            finish();
            return;
        }
        viewModel.init(getIntent());

        setContentView(R.layout.activity_video_watermark);

        findViewById(R.id.image_back).setOnClickListener(new CloseClickListener(this));
        // Both observers are bound to this activity's lifecycle, so results are delivered only
        // while it is started.
        viewModel.getUploadResult().observe(this, new UploadResultObserver(this));
        viewModel.getCompressResult().observe(this, new CompressResultObserver(this));
        findViewById(R.id.btn_next).setOnClickListener(new NextClickListener(this));

        ImageView imageView = findViewById(R.id.image_play);
        imageView.setOnClickListener(new PlayClickListener(this));
        videoView = findViewById(R.id.video_view);
        videoView.setVideoPath(viewModel.getVideoPath());
        videoView.setOnCompletionListener(new CompletionListener(imageView));
        videoView.setOnPreparedListener(new PreparedListener(this, imageView));
        // Only a recreated activity restores a position; a fresh start keeps 0.
        if (savedInstanceState != null) {
            playPosition = savedInstanceState.getInt("ARG_KEY_POS", 0);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoView.suspend();
    }

    @Override
    protected void onPause() {
        super.onPause();
        videoView.pause();
        playPosition = videoView.getCurrentPosition();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every resume seeks to the stored position and starts playback, so the video plays again
        // without a tap.
        videoView.seekTo(playPosition);
        videoView.start();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putInt("ARG_KEY_POS", playPosition);
    }
}
