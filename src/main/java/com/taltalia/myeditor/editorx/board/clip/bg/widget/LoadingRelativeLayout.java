/*
 * A RelativeLayout that switches between a centred, rotating loading icon and a single content
 * view. Every constructor calls init, which inflates the loading layout into this view and centres
 * the icon. setContentView adds the content, and showLoading and hideLoading swap the visibility
 * of the two. Both toggles do nothing until a content view has been set.
 */
package com.taltalia.myeditor.editorx.board.clip.bg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.editorx.widget.LoadingImageView;

public class LoadingRelativeLayout extends RelativeLayout {
    private LoadingImageView loadingView;
    private View contentView;

    public LoadingRelativeLayout(Context context) {
        super(context);
        init(context);
    }

    private void init(Context context) {
        // Because attachToRoot is true, inflate returns this layout itself, so the lookup searches
        // its new children.
        View inflate = LayoutInflater.from(context).inflate(R.layout.editorx_layout_widget_resource_loadding, this, true);
        loadingView = inflate.findViewById(R.id.wrl_icon);
        LayoutParams loadingParams = (LayoutParams) loadingView.getLayoutParams();
        loadingParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        loadingView.setLayoutParams(loadingParams);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LoadingRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * A null view is ignored. A second call adds another child and only the newest is toggled by
     * showLoading and hideLoading.
     */
    public void setContentView(View contentView) {
        if (contentView == null) {
            return;
        }
        this.contentView = contentView;
        LayoutParams layoutParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        // Index 1 is valid only because init has already added the inflated loading layout as a
        // child; RelativeLayout's addView throws for an index past the child count.
        addView(contentView, 1, layoutParams);
    }

    public void showLoading() {
        if (loadingView != null && contentView != null) {
            loadingView.setVisibility(View.VISIBLE);
            contentView.setVisibility(View.GONE);
            loadingView.startRotation();
        }
    }

    public void hideLoading() {
        if (loadingView != null && contentView != null) {
            loadingView.setVisibility(View.GONE);
            contentView.setVisibility(View.VISIBLE);
            // The icon is hidden and its animation cleared, so rotation does not keep running
            // behind the content.
            loadingView.clearAnimation();
        }
    }
}
