/*
 * Full-screen, untitled dialog that shows a download's progress as a bar and a text label. The
 * caller builds it with an Activity context, attaches a cancel listener, then calls setProgress as
 * the download advances. The back button only closes the dialog. The underlined cancel link closes
 * it and then notifies the listener.
 */
package com.taltalia.myeditor.app.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;

public class DownloadProgressDialog extends Dialog implements View.OnClickListener {
    private ImageView backButton;
    private TextView progressText;
    private ProgressBar progressBar;
    private TextView cancelButton;
    private DownloadCancelListener cancelListener;

    public interface DownloadCancelListener {
        void onDownloadCancelled();
    }

    public DownloadProgressDialog(Context context, int style) {
        super(context, style);
        init(context);
    }

    /**
     * The context is cast to Activity, so any other Context throws ClassCastException.
     * requestWindowFeature must run before setContentView, which Android enforces.
     */
    private void init(Context context) {
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.app_dialog_download_source);
        setCanceledOnTouchOutside(false);

        ((Activity) context).getWindowManager().getDefaultDisplay();
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(params);

        initViews();
    }

    private void initViews() {
        backButton = findViewById(R.id.back_btn);
        progressText = findViewById(R.id.progress_text);
        progressBar = findViewById(R.id.progressbar);
        cancelButton = findViewById(R.id.cancel_save_btn);

        cancelButton.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

        backButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
    }

    /**
     * The bar clamps the value to its range, but the label shows the raw value: 42 gives the
     * resource text formatted with 42, followed by a percent sign.
     */
    public void setProgress(int progress) {
        progressBar.setProgress(progress);
        String progressTextString = formatProgress(progress);
        progressText.setText(progressTextString);
    }

    public void setCancelListener(DownloadCancelListener listener) {
        this.cancelListener = listener;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.back_btn) {
            dismiss();
        } else if (id == R.id.cancel_save_btn) {
            cancelDownload();
        }
    }

    /**
     * Without a listener the click does nothing and the dialog stays open; with one, the dialog is
     * dismissed first and the listener is notified after.
     */
    private void cancelDownload() {
        if (cancelListener != null) {
            dismiss();
            cancelListener.onDownloadCancelled();
        }
    }

    private String formatProgress(int progress) {
        return getContext().getString(R.string.xiaoying_str_viva_download_dialog_progress_text, progress) + "%";
    }
}
