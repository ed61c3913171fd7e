/*
 * Full-screen dialog showing a progress bar and a cancel button. onCreate sets the content, dims
 * and stretches the window, and wires the cancel button through DialogCancelListener. setProgress
 * only has an effect once onCreate has found the bar.
 */
package com.taltalia.myeditor.editorx.board.clip.widget;

import androidx.appcompat.app.AppCompatDialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;

public class ReverseProcessingDialog extends AppCompatDialog {

    private ProgressBar progressBar;

    public ReverseProcessingDialog(Context context) {
        super(context, R.style.XYCustomDialog);
        // Window features must be requested before setContentView, which onCreate calls later.
        this.supportRequestWindowFeature(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.editorx_dialog_reverse_processing);
        if (this.getWindow() != null) {
            this.getWindow().setBackgroundDrawable(new ColorDrawable(VivaBaseApplication.getInstance().getResources().getColor(R.color.black_p80)));
            // -1 is MATCH_PARENT for both width and height, so the dialog covers the screen.
            this.getWindow().setLayout(-1, -1);

        }
        this.progressBar = this.findViewById(R.id.progressBar);
        ImageView cencelView = this.findViewById(R.id.btnCancel);
        if (cencelView != null) {
            cencelView.setOnClickListener(new DialogCancelListener(this));
        }
    }

    public void setProgress(int progress) {
        if (this.progressBar != null) {
            this.progressBar.setProgress(progress);

        }
    }

    /**
     * cancel() notifies any cancel listener and then dismisses the dialog.
     */
    final void onCancelClicked(View v) {
        cancel();
    }
}
