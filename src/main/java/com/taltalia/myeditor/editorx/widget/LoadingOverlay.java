/*
 * Shows a full-size loading view on top of a given RelativeLayout and removes it again.
 * showLoading inflates the layout once, starts the animated image through Glide, and then attaches
 * the view above the container's other children. hideLoading detaches the view only while the
 * showing flag is set. The flag is set before the null checks in showLoading, so isShowing can
 * report true even when nothing was attached.
 */
package com.taltalia.myeditor.editorx.widget;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.taltalia.myeditor.R;

/**
 * Loading 覆盖层
 */
public class LoadingOverlay {
    //容器
    private RelativeLayout container;
    //加载View
    private View loadingView;
    //动画
    private ImageView loadingImage;

    /**
     * Read by hideLoading to decide whether to remove the view; volatile makes each read see the
     * latest write from any thread.
     */
    private volatile boolean showing;

    private TextView loadingTitle;

    public LoadingOverlay(RelativeLayout container) {
        showing = false;
        this.container = container;
    }

    /**
     * Runs its body only on the first call, so later shows reuse the same view and the Glide load
     * starts once. Inflating with a null root drops the layout's own root params; showLoading
     * supplies them on addView.
     */
    private void inflateLoadingView() {
        if (loadingView == null) {
            loadingView = LayoutInflater.from(container.getContext()).inflate(R.layout.editorx_dialog_loading, null);
            loadingImage = loadingView.findViewById(R.id.loading_iv);
            loadingTitle = loadingView.findViewById(R.id.loading_title);
            Glide.with(loadingImage).load(R.drawable.editorx_loading).into(loadingImage);
        }
    }

    public void hideLoading() {
        if (isShowing()) {
            showing = false;
            if (container == null) {
                return;
            }
            container.removeView(loadingView);
        }
    }

    public boolean isShowing() {
        return showing;
    }

    /**
     * 显示Loading
     */
    public void showLoading() {
        showing = true;
        if (container == null) {
            return;
        }
        if (container.getContext() == null) {
            return;
        }
        inflateLoadingView();
        // -1 is MATCH_PARENT in both directions, so the overlay fills the container.
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(-1, -1);
        if (container != null) {
            // Removing first lets showLoading be called again while visible, because adding a view
            // that already has a parent throws.
            container.removeView(loadingView);
            container.addView(loadingView, layoutParams);
            loadingView.bringToFront();
            // A clickable overlay consumes taps, so views underneath don't react while loading
            // shows.
            loadingView.setClickable(true);
        }

    }
}
