/*
 * Full-screen dialog that shows download progress on a round progress bar with a text counter. The
 * constructor sets the content view before init() looks up views, so init depends on that order.
 * show() or show(int) resets the bar to 0 of 100 and stores the total count. updateProgress then
 * maps a 0–100 value onto that count for the text. The close button shrinks with a bounce and
 * dismisses the dialog.
 */
package com.weldelix.gallery.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.mobile.component.utils.anim.BounceAnimator;
import com.taltalia.mobile.component.utils.click.ClickBinder;
import com.weldelix.gallery.util.ScreenUtils2;
import androidx.core.content.ContextCompat;

public class DownloadProgressDialog extends Dialog {

    // Image button to close the dialog
    ImageButton closeButton;

    // TextView to display the progress as "done/total"
    TextView progressText;

    // Progress bar showing a circular progress animation
    RoundProgressBar progressBar;

    /**
     * Total shown after the slash in the counter. show() sets it to 100 and show(int) to the
     * caller's value; it is 0 until either runs.
     */
    private int count = 0;

    public DownloadProgressDialog(Context context) {
        super(context, R.style.custom_dialog_zoom_theme);
        setContentView(R.layout.gallery_download_progress_dialog_layout);
        init();

    }


    /**
     * Handles click on the close button.
     * @param button the button
     */
    final void onCloseClicked(View button) {
        BounceAnimator.shrinkBounce(button);
        // Dismiss dialog immediately
        dismiss();
    }


    private void init() {

        // Making the dialog transparent
        Window window = getWindow();
        // Zero decor padding and MATCH_PARENT width and height let the layout cover the whole
        // window, and the default ColorDrawable is fully transparent.
        window.getDecorView().setPadding(0, 0, 0, 0);
        WindowManager.LayoutParams lp = window.getAttributes();
        lp.gravity = Gravity.CENTER;
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable());
        onWindowAttributesChanged(lp);

        closeButton = findViewById(R.id.btn_close);

        progressText = findViewById(R.id.tv_progress);

        progressBar = findViewById(R.id.round_progressBar);

        progressBar.setCircleColor(ContextCompat.getColor(getContext(),R.color.veds_color_fill_white_5));
        progressBar.setCircleProgressColor(ContextCompat.getColor(getContext(),R.color.veds_color_fill_orange_50));
        progressBar.setRoundWidth(ScreenUtils2.dip2px(getContext(),4.0F));
        progressBar.setTextColor(ContextCompat.getColor(getContext(),R.color.veds_color_fill_orange_50));
        progressBar.setTextSize(ScreenUtils2.dip2px(getContext(),18.0F));
        // The bar draws no text of its own; progress appears only through progressText.
        progressBar.setTextIsDisplayable(false);
        // Binding the click of the close button
        ClickBinder.bind(new CloseClickListener(this), closeButton);

    }

    @Override
    public void show() {
        super.show();
        this.count = 100;
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressText.setText("0/100");
    }

    public void show(int count) {
        super.show();
        this.count = count;
        progressBar.setProgress(0);
        progressBar.setMax(100);
        progressText.setText("0/"+count);
    }

    /**
     * Sets the download progress, capped at the progress bar's maximum.
     * @param progress the progress value
     */
    public void updateProgress(int progress) {
        // Only the upper end is capped. Example with count 20: progress 150 becomes 100 and the
        // text reads 20/20, while progress 50 gives 50*20/100 = 10, so 10/20.
        int max = progressBar.getMax();
        if (progress > max) {
            progress = max;
        }
        progressBar.setProgress(progress);
        progressText.setText(Math.round(progress*count/100) + "/" + count);
    }
}
