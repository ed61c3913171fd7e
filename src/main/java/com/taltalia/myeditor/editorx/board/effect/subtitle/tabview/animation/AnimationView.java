/*
 * A two-button on/off toggle for subtitle animation, built by inflating a layout into this
 * LinearLayout. Every constructor runs init, which finds the off and on buttons, makes a layout
 * area swallow clicks, and binds click handlers through ClickBinder. A click swaps the chosen and
 * unchosen backgrounds between the two buttons, then reports the new state to the listener if one
 * is registered. setAnimationStatus paints the same two states from outside without notifying
 * anyone.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.animation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.taltalia.myeditor.R;
import com.galtafen.framework.timer.ClickBinder;

public class AnimationView extends LinearLayout {

    private Button offButton;
    private Button onButton;

    /**
     * Optional. It may be set at any time after construction.
     */
    private AnimationStatusListener callback;

    @SuppressWarnings("UnusedDeclaration")
    public AnimationView(final Context context) {
        super(context);
        init(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AnimationView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    @SuppressWarnings("UnusedDeclaration")
    public AnimationView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    /**
     * Each handler repaints both buttons before notifying, so the visual state is already current
     * when the listener runs. The off button reports false and the on button reports true.
     */
    private void bindClickListeners() {
        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                offButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
                onButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
                notifyCallback(false);
            }
        }, offButton);

        ClickBinder.bind(new ClickBinder.ClickCallback<View>() {
            @Override
            public void onClick(View view) {
                offButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
                onButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
                notifyCallback(true);
            }
        }, onButton);
    }

    private void init(final Context context) {
        View rootView = LayoutInflater.from(context)
                .inflate(R.layout.editorx_effect_subtitle_animation_view, this, true);

        offButton = rootView.findViewById(R.id.btn_off);
        onButton = rootView.findViewById(R.id.btn_on);

        // Swallows clicks so they do not reach the views underneath
        findViewById(R.id.layout_click).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        // Must come after the button lookups, because ClickBinder.bind receives offButton and
        // onButton as the targets to bind.
        bindClickListeners();
    }


    /**
     * A null check lets clicks made before setCallback still repaint the buttons while reporting
     * nothing.
     */
    private void notifyCallback(boolean status) {
        if (callback != null) {
            callback.onAnimationStatusChanged(status);
        }
    }

    /**
     * 设置动画开关状态
     */
    public void setAnimationStatus(boolean enable) {
        // Only repaints and never calls the listener, so pushing a stored state into the view does
        // not come back as a user change.
        if (enable) {
            offButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
            onButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
        } else {
            offButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_choose);
            onButton.setBackgroundResource(R.drawable.editorx_shape_subtitle_shadow_unchoose);
        }
    }

    public void setCallback(AnimationStatusListener callback) {
        this.callback = callback;
    }

    public interface AnimationStatusListener {
        void onAnimationStatusChanged(boolean on);
    }
}
