/*
 * A compound view inflated from a layout that holds a clickable music-info area, a title and a
 * progress bar. The enable flag blocks clicks on the info area, progress updates and visibility
 * changes; setEnable also dims the whole view to half opacity. Setting a title also sizes the
 * title view in fixed steps based on how wide the text measures against the screen width.
 */
package com.taltalia.myeditor.camera.ui.view;

import android.content.Context;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.util2.DisplayUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.xyui.MarqueeTextView;

public class MusicControlView extends RelativeLayout {

    private ControlListener controlListener;

    private RelativeLayout musicInfoLayout;

    private MarqueeTextView musicTitleView;

    private ProgressBar progressBar;

    private Context mContext;
    private Paint titlePaint;
    /**
     * Last value accepted by setMusicProgress; it is kept for getProgress and is not cleared by
     * resetMusicInfo.
     */
    private int progress;

    /**
     * Field initializers run before the constructor bodies, so this is already true when init()
     * calls setMusicInfoVisible.
     */
    private boolean enable = true;


    public MusicControlView(Context context) {
        super(context);
        mContext = context;
        init();
    }

    public MusicControlView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        init();
    }

    public MusicControlView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        init();
    }

    public void resetMusicInfo() {
        // Goes back to the default prompt title and an empty bar without checking enable, and
        // leaves the stored progress unchanged.
        setMusicTitle(mContext.getResources().getString(R.string.xiaoying_str_cam_choose_music_tips));
        progressBar.setProgress(0);
    }

    public void setMusicInfoVisible(boolean visible) {
        if (!enable) {
            return;
        }
        // Visibility changes only when it differs from the current state, so repeated calls do
        // nothing; hiding uses INVISIBLE, which keeps the area's space in the layout.
        if (visible && musicInfoLayout.getVisibility() != View.VISIBLE) {
            musicInfoLayout.setVisibility(View.VISIBLE);
            musicTitleView.requestFocus();
        } else if (!visible && musicInfoLayout.getVisibility() == View.VISIBLE) {
            musicInfoLayout.setVisibility(View.INVISIBLE);
        }
    }

    public int getProgress() {
        return progress;
    }

    public void init() {
        // Runs from every constructor; the layout is attached to this view, and the paint is read
        // from the title view so its text can be measured later.
        View view = LayoutInflater.from(mContext).inflate(R.layout.cam_view_music_control, this, true);
        musicInfoLayout = view.findViewById(R.id.layout_music_info);
        musicInfoLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!enable) {
                    return;
                }
                if (controlListener != null) {
                    controlListener.onMusicInfoClick();
                }
            }
        });

        progressBar = view.findViewById(R.id.progress_bar);
        musicTitleView = view.findViewById(R.id.music_title);
        titlePaint = musicTitleView.getPaint();
        setMusicTitle(mContext.getResources().getString(R.string.xiaoying_str_cam_choose_music_tips));
        setMusicInfoVisible(true);
    }

    public void setControlListener(ControlListener controlListener) {
        this.controlListener = controlListener;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
        setAlpha(enable ? 1.0f : 0.5f);
    }

    public void setMusicProgress(int progress) {
        if (!enable) {
            return;
        }
        this.progress = progress;

        progressBar.setProgress(progress);
    }

    public void setMusicTitle(String title) {
        // Null or empty titles are ignored, so the previous title and its width stay in place.
        if (TextUtils.isEmpty(title))
            return;
        else {
            musicTitleView.setText(title);
            // New params replace the title view's own params, with the height matching the parent
            // and the width set from the steps below.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
            int width;
            float titleWidth = titlePaint.measureText(title);
            // Title view width grows in steps with the measured text width relative to the screen
            if (titleWidth < Constants.getScreenSize().width * 0.2f) {
                width = DisplayUtils.dpFloatToPixel(getContext(), 100f);
            } else if (titleWidth < Constants.getScreenSize().width * 0.35f) {
                width = DisplayUtils.dpFloatToPixel(getContext(), 140f);
            } else if (titleWidth < Constants.getScreenSize().width * 0.5f) {
                width = DisplayUtils.dpFloatToPixel(getContext(), 165f);
            } else {
                width = DisplayUtils.dpFloatToPixel(getContext(), 175f);
            }
            params.width = width;
            musicTitleView.setLayoutParams(params);
        }
    }

    public interface ControlListener {
        void onMusicInfoClick();
    }
}
