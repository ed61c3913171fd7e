package com.weldelix.mobile.h5core.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.taltalia.myeditor.R;

/**
 * The header above a pulled H5 page (layout h5_pull_header): a hint text and a spinner that runs
 * while the page reloads.
 */
public class H5PullHeader extends LinearLayout {

    private TextView hintText;
    private ProgressBar loadingBar;

    public H5PullHeader(Context context) {
        super(context);
    }

    public H5PullHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        hintText = findViewById(R.id.h5_pull_hint);
        loadingBar = findViewById(R.id.h5_pull_loading);
    }

    /** Pulled less than the header height: a release only springs back. */
    public void showOpen() {
        show(R.string.h5_pull_open, false);
    }

    /** Pulled past the header height: a release reloads the page. */
    public void showOver() {
        show(R.string.h5_pull_over, false);
    }

    public void showLoading() {
        show(R.string.h5_pull_loading, true);
    }

    public void showFinish() {
        show(R.string.h5_pull_finish, false);
    }

    private void show(int textRes, boolean loading) {
        if (hintText != null) {
            hintText.setText(textRes);
        }
        if (loadingBar != null) {
            loadingBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        }
    }
}
