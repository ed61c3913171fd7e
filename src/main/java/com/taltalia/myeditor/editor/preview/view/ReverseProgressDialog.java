/*
 * A progress dialog with a bar, a description and a cancel button. The cancel button is the only
 * click handled, and it cancels the dialog. setProgress updates the bar and also decides whether
 * cancelling is possible: the button and back-key cancel are enabled only once progress is above
 * zero or allowCancel is set.
 */
package com.taltalia.myeditor.editor.preview.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.ui.view.ProgressBarWithIndicator;

public class ReverseProgressDialog extends Dialog implements
        android.view.View.OnClickListener {
    private View contentView = null;

    private ProgressBarWithIndicator progressBar;
    private TextView cancelButton = null;
    private TextView descriptionView = null;
    private boolean allowCancel = false;

    public ReverseProgressDialog(Context context) {
        super(context, R.style.xiaoying_style_com_dialog);
        onCreate();
    }

    private void onCreate() {
        LayoutInflater mInflater = LayoutInflater.from(getContext());
        // Inflated without a parent and then set as the whole dialog content; the bar starts at 0.
        contentView = mInflater.inflate(
                R.layout.editor_dialog_reverse_progress,
                null);

        progressBar = contentView.findViewById(R.id.xiaoying_ve_basic_tool_progressbar);
        progressBar.setProgress(0);

        cancelButton = (TextView) contentView
                .findViewById(R.id.xiaoying_ve_basic_tool_dialog_candel_button);
        cancelButton.setOnClickListener(this);

        descriptionView = (TextView) contentView
                .findViewById(R.id.xiaoying_ve_basic_tool_description);
        setContentView(contentView);
    }


    @Override
    public void onClick(View v) {
        // Only the cancel button triggers cancel; any other view routed here is ignored.
        if (v.equals(cancelButton)) {
            cancel();
        }
    }

    public void setProgress(int progress) {
        // For example, setProgress(0) disables the button and setCancelable(false) blocks back-key
        // cancel, while setProgress(1) enables both.
        if (progress > 0 || allowCancel) {
            cancelButton.setEnabled(true);
            setCancelable(true);
        } else {
            cancelButton.setEnabled(false);
            setCancelable(false);
        }
        progressBar.setProgress(progress);
    }

    @Override
    public void show() {
        super.show();
    }
}
