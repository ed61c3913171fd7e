/*
 * Plays a verification animation on demand. The constructor inflates its layout into the view.
 * showWithAnimation waits one second, shows the view and starts the animation, then hides the view
 * five seconds later.
 */
package com.taltalia.myeditor.module.widget;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.taltalia.myeditor.R;

import kotlin.jvm.internal.DefaultConstructorMarker;

public final class VerifyView extends FrameLayout {

    public static final Companion Companion = new Companion(null);

    private final Handler mHandler;

    public VerifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bound to the looper of the thread that builds the view, normally the main thread.
        this.mHandler = new Handler();
        LayoutInflater.from(this.getContext()).inflate(R.layout.layout_secure_verify_view, (ViewGroup)this);
    }

    public final void showWithAnimation() {
        // Nothing cancels these posts, so each call schedules its own show and hide.
        this.mHandler.postDelayed(new Runnable() {
            public final void run() {
                VerifyView.this.setVisibility(View.VISIBLE);
                final Animation animation = AnimationUtils.loadAnimation(VerifyView.this.getContext(),
                        R.anim.secure_verify_play_protect);
                VerifyView.this.startAnimation(animation);
                VerifyView.this.postDelayed(new Runnable() {
                    public final void run() {
                        // Hides the view five seconds after it appeared, however long the
                        // animation lasts.
                        VerifyView.this.setVisibility(View.GONE);
                    }
                }, 5000L);
            }
        }, 1000L);
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker $constructor_marker) {
            this();
        }
    }
}
