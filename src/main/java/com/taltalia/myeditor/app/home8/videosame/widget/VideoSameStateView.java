/*
 * Empty or error state panel that inflates its own layout into itself and shows an image, a tip
 * text and a retry button. The image and tip can come from XML attributes at inflation or be set
 * later through the setters. The retry button forwards clicks to a caller-supplied listener and
 * logs each forwarded click first. init runs before applyAttributes in each constructor because
 * the attribute step writes into the views that init looks up.
 */
package com.taltalia.myeditor.app.home8.videosame.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.app.school.TemplateEventLogger;

public class VideoSameStateView extends LinearLayout {

    private LinearLayout rootLayout;
    private ImageView imageView;

    private TextView tipView;
    private TextView retryView;

    public VideoSameStateView(Context context) {
        // Built from code without attributes, so the image and tip stay as the inflated layout
        // defines them until the setters are called.
        super(context);
        init(context);
    }

    public VideoSameStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
        applyAttributes(context, attrs);
    }

    public VideoSameStateView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
        applyAttributes(context, attrs);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray st = context.obtainStyledAttributes(attrs, R.styleable.VideoSameStateView);
        String tip = st.getString(R.styleable.VideoSameStateView_state_tip);
        // A missing image attribute gives 0, which skips setImageResource and keeps the layout's
        // own image. A missing tip is null and is still passed to setText.
        int res = st.getResourceId(R.styleable.VideoSameStateView_state_image_res, 0);
        tipView.setText(tip);
        if (res != 0) {
            imageView.setImageResource(res);
        }

        // Recycles the TypedArray only after both values have been read from it.
        st.recycle();
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.app_home8_layout_video_same_state_view, this, true);
        // With attachToRoot set to true, inflate returns this view itself, so this lookup searches
        // the same tree as the findViewById calls below.
        rootLayout = root.findViewById(R.id.empty_root_layout);
        imageView = findViewById(R.id.imageView);
        tipView = findViewById(R.id.tvTip);
        retryView = findViewById(R.id.tvRetry);
    }

    public void setImageRes(int imageRes) {
        imageView.setImageResource(imageRes);
    }

    public void setTip(String tip) {
        tipView.setText(tip);
    }

    public void setLayoutHeight(int height) {
        // rootLayout is null when the inflated layout has no empty_root_layout, and in that case
        // the requested height is ignored.
        if(rootLayout == null) {
            return;
        }

        // Inside a LinearLayout subclass, LayoutParams means LinearLayout.LayoutParams, so this
        // cast expects rootLayout's parent to be a LinearLayout. Setting the params again makes
        // the new height take effect.
        LayoutParams params = (LayoutParams) rootLayout.getLayoutParams();
        params.height = height;
        rootLayout.setLayoutParams(params);
    }

    public void setRetryListener(final OnClickListener listener) {
        // A wrapper is installed even when the listener is null, and clicks on it then do nothing
        // and are not logged. Each call replaces the previous wrapper.
        retryView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    TemplateEventLogger.logRetryClick();

                    listener.onClick(v);
                }
            }
        });
    }
}
