/*
 * Shows a transition marker between clips and forwards taps on it. updateImage picks a bitmap from
 * the timeline data for the active transition. In the FBClip state the choice depends on whether
 * the transition is enabled, selected and locked; in any other state only the locked flag counts.
 * setState switches the mode and redraws, and callers must call updateImage themselves after
 * changing the transition's flags.
 */
package com.taltalia.myeditor.supertimeline.plug.clip;

import androidx.appcompat.widget.AppCompatImageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.supertimeline.bean.TransitionBean;
import com.taltalia.myeditor.supertimeline.bean.VideoClip;
import com.taltalia.myeditor.supertimeline.view.BaseSuperTimeLine;
import com.taltalia.myeditor.supertimeline.view.CurTimeViewProvider;

/**
 *
 * 时间轴中的转场对象
 */

public class CrossView extends AppCompatImageView{
    private VideoClip clipBean;
    private CrossClickListener listener;
    private CurTimeViewProvider timeLineContext;
    /**
     * True only while the timeline is in the FBClip state; it decides which set of marker images
     * updateImage uses.
     */
    private boolean fbClip = false;

    public CrossView(Context context, final VideoClip clip, CurTimeViewProvider timeLineContext) {
        super(context);
        this.timeLineContext = timeLineContext;
        this.clipBean = clip;
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap is forwarded only when a listener is set and the active transition is
                // enabled, so taps on disabled transitions do nothing.
                if (listener != null && clip.getActiveTransition().isEnabled) {
                    listener.onCrossClick(clip.getActiveTransition());
                }
            }
        });
        updateImage();
    }

    public void updateImage() {
        Bitmap bitmap = null;
        TransitionBean transitionBean = clipBean.getActiveTransition();
        // FBClip mode: enabled transitions show selected or normal images, each locked or empty,
        // and disabled ones show disabled images.
        if (fbClip) {
            if (transitionBean.isEnabled) {
                if (transitionBean.isSelect) {
                    if (transitionBean.isLocked) {
                        bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_n_selected);
                    } else {
                        bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_empty_selected);
                    }
                } else {
                    if (transitionBean.isLocked) {
                        bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_n_fb);
                    } else {
                        bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_empty_fb);
                    }
                }
            } else {
                if (transitionBean.isLocked) {
                    bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_n_disable_fb);
                } else {
                    bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_empty_disable_fb);
                }
            }

        } else {
            // Outside FBClip mode the enabled and selected flags are ignored; only locked chooses
            // between the two images.
            if (transitionBean.isLocked) {
                bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_n);
            } else {
                bitmap = timeLineContext.getTimeLineData().getBitmap(R.drawable.super_timeline_transform_empty);
            }
        }
        setImageBitmap(bitmap);
    }

    public void setListener(CrossClickListener listener) {
        this.listener = listener;
    }

    public void setState(BaseSuperTimeLine.TimelineState state) {
        // Reset first so any state other than FBClip turns the mode off before the image is
        // refreshed.
        fbClip = false;
        if (state == BaseSuperTimeLine.TimelineState.FBClip)
            fbClip = true;
        updateImage();
    }

    public interface CrossClickListener{
        void onCrossClick(TransitionBean transitionBean);
    }
}
