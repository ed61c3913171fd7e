/*
 * Shows an oval image with a background, play mask and play icon overlaid, and rotates the image
 * as a spinning disc. setState switches between three modes, and the overlays and the rotation
 * animator follow the mode. Window attach and detach stop the animator and, in mode 2, restart it.
 */
package com.taltalia.myeditor.xyui.view;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.taltalia.mobile.component.imageview.DynamicLoadingImageView;
import com.taltalia.myeditor.R;

public class CustomRoundImageView extends FrameLayout {

    private View avatarBg;
    private DynamicLoadingImageView imageView;
    private ObjectAnimator rotateAnimator;
    private View playMask;
    private ImageView playIcon;
	

    /**
     * 1 hides the overlays and stops rotation, 2 shows them and spins, 3 shows them with rotation
     * paused. onAttachedToWindow reads this to decide whether to spin again.
     */
    public int mState = 1;

	public CustomRoundImageView(Context context) {
        super(context);
        init();
    }

    public CustomRoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CustomRoundImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void stopRotation() {
		if(rotateAnimator != null){
			// Resetting to 0 and dropping the animator means the next start builds a fresh
			// animator from angle 0 instead of resuming.
			imageView.setRotation(0);
			rotateAnimator.cancel();
			rotateAnimator = null;
		}	
    }

    private void startRotation() {
		playIcon.setSelected(false);
		if(rotateAnimator == null){
			// One full turn every 5 seconds, repeated forever at constant speed.
			rotateAnimator = ObjectAnimator.ofFloat(imageView,"rotation",0,360);
			rotateAnimator.setDuration(5000);
			rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
			rotateAnimator.setRepeatMode(ObjectAnimator.RESTART);
			rotateAnimator.setInterpolator(new LinearInterpolator());
			rotateAnimator.start();
		}else  {
			// The animator exists only if it was started and not stopped, so this continues a
			// rotation paused by state 3.
			rotateAnimator.resume();
		}
      
    }

    private void pauseRotation() {
		// The selected icon marks the paused look, and startRotation clears it again.
		playIcon.setSelected(true);
		if(rotateAnimator != null){
			rotateAnimator.pause();
		}
    }

    private void init() {
        initView();
    }

    private void initView() {
        View root = inflate(getContext(), R.layout.xyui_view_custom_round_image, this);

        avatarBg = root.findViewById(R.id.xyui_round_img_avatar_bg);
        imageView = root.findViewById(R.id.xyui_round_img_avatar);
        playMask = root.findViewById(R.id.xyui_round_img_play_mask);
        playIcon = root.findViewById(R.id.xyui_round_img_play);

        imageView.setOval(true);
    }

    private void setViewState(boolean isVisible) {
        avatarBg.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        playMask.setVisibility(isVisible ? View.VISIBLE : View.GONE);
        playIcon.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public DynamicLoadingImageView getImageView() {
        return imageView;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mState == 2) {
            startRotation();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopping here discards the animator, so a view detached while in state 3 comes back
        // unrotated and still. Only state 2 restarts on attach.
        stopRotation();
        super.onDetachedFromWindow();
    }

    public void setState(int state) {
		switch(state){
			case 1:
				setViewState(false);
				stopRotation();
				break;
			case 2:
				setViewState(true);
				startRotation();
				break;
			case 3:
				setViewState(true);
				pauseRotation();
				break;	
			
		}
		// The value is stored even when it is not 1, 2 or 3; such values change no views.
		mState = state;
		
    }
}
