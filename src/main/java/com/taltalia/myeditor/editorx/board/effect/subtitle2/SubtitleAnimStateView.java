/*
 * Shows a subtitle animation's loading or failure state: setState hides the view, spins a loading
 * icon, or shows a failure panel whose retry button calls StateListener.onRetry. The spin is an
 * ObjectAnimator created lazily, cancelled and discarded whenever loading stops or the view leaves
 * the window, and rebuilt on the next loading state.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle2;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.taltalia.myeditor.R;
import com.galtafen.framework.timer.ClickBinder;

/**
 * 只负责字幕动画的状态显示，不做下载等其他逻辑
 */
public class SubtitleAnimStateView extends ConstraintLayout {

    private ImageView loadingView;
    private LinearLayout failView;
    private TextView retryButton;
    /**
     * Null whenever no spin is active; stopRotation discards it and startLoading rebuilds it.
     */
    private ObjectAnimator rotateAnimator;
    // 旋转间隔，单位：ms
    private final static long DURATION = 200;

    private StateListener listener;


    public SubtitleAnimStateView(Context context) {
        super(context);
        init(context);
    }

    public SubtitleAnimStateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SubtitleAnimStateView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }


    /**
     * Animates rotation from its current value to 360 degrees in 200 ms, restarting forever; it
     * does nothing if an animator already exists.
     */
    private void initAnimator() {
        if (rotateAnimator == null) {
            rotateAnimator = ObjectAnimator.ofFloat(loadingView, "rotation", 360);
            rotateAnimator.setDuration(DURATION);
            rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
            rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
        }
    }

    /**
     * Forwards retry taps through ClickBinder to the listener; a tap with no listener set is
     * ignored.
     */
    private void setupRetryClick() {
        ClickBinder.bind(new ClickBinder.ClickCallback() {
            @Override
            public void onClicked(Object object) {
                onClick((View) object);
            }

            public void onClick(View v) {
                if (listener != null) {
                    listener.onRetry();
                }
            }
        }, retryButton);
    }

    private void startLoading() {
        initAnimator();
        rotateAnimator.start();
    }

    /**
     * Nulling after cancel makes the next startLoading build a fresh animator and lets setState
     * see that no spin is running.
     */
    private void stopRotation() {
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
            rotateAnimator = null;
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View root = inflater.inflate(R.layout.editorx_effect_text_anim_state_view, this, true);

        loadingView = root.findViewById(R.id.anim_state_loading);
        failView = root.findViewById(R.id.anim_state_fail);
        retryButton = root.findViewById(R.id.annim_state_retry);
        initAnimator();
        setupRetryClick();
    }

    /**
     * Stops the endless animation once the view leaves the window.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        stopRotation();
    }

    /**
     * 0 hides the view and stops the spin, 1 shows loading, 2 shows failure; other values change
     * nothing. States 1 and 2 skip their work when already showing, so repeated calls do not
     * restart the spin.
     */
    public void setState(int state) {
        // 视图未初始化时不处理
        if (loadingView == null || failView == null) {
            return;
        }
        if (state == 0) {
            stopRotation();
            setVisibility(GONE);
        } else if (1 == state) {
            // Restarts only if loading is hidden or no animator is running, for example after a
            // detach cleared it.
            if (loadingView.getVisibility() != VISIBLE || rotateAnimator == null || !rotateAnimator.isStarted()) {
                startLoading();
                setVisibility(View.VISIBLE);
                loadingView.setVisibility(VISIBLE);
                failView.setVisibility(GONE);
            }
        } else if (2 == state) {
            if (failView.getVisibility() != VISIBLE) {
                stopRotation();
                setVisibility(VISIBLE);
                loadingView.setVisibility(GONE);
                failView.setVisibility(VISIBLE);
            }
        }
    }

    public void setStateCallback(StateListener listener) {
        this.listener = listener;
    }

    public interface StateListener {
        void onRetry();
    }
}
