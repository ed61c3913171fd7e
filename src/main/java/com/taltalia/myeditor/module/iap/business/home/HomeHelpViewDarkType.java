/*
 * Builds the dark-type home help view: a looping background video behind a staged entrance
 * animation. Attaching to a window posts HelpViewDarkTask on the title text after 700 ms.
 * HeaderAnimationListener, ButtonAnimationListener and DarkTypeAnimationListener each start the
 * next step when their animator ends, with delays of 100, 400 and 150 ms. Goods are requested when
 * the button slide-in starts and are applied by reloadGoods. Each animator is kept in
 * runningAnimators so detaching can stop the chain.
 */
package com.taltalia.myeditor.module.iap.business.home;

import androidx.constraintlayout.widget.ConstraintLayout;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import com.airbnb.lottie.LottieAnimationView;
import com.taltalia.myeditor.R;
import com.taltalia.myeditor.module.iap.business.home.card.GoodsItem;
import com.taltalia.myeditor.module.iap.business.report.IapStatistics;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class HomeHelpViewDarkType extends BaseHomeHelpView {

    private final TextView paymentButton;
    private final ImageView closeButton;
    private final LinearLayout titleLayout;
    /**
     * Package-visible, along with the title and description texts, because the animation listeners
     * show, scale and fade them directly.
     */
    final ConstraintLayout buttonLayout;
    private final VideoView backgroundVideo;
    final TextView titleText;
    final TextView desc1Text;
    final TextView desc2Text;
    private final TextView clauseText;
    private final TextView bellowButtonText;
    private final LottieAnimationView arrowAnimation;
    private final TextView descButton;
    /**
     * Holds every ObjectAnimator and AnimatorSet this view starts, so cancelAnimations can stop
     * them on detach.
     */
    private final List<Animator> runningAnimators = new ArrayList<>();

    /**
     * Playback position in milliseconds, saved by onPause and restored by onResume; 0 means resume
     * from the start.
     */
    private int videoPosition = 0;

    /**
     * Copied from the selected goods by reloadGoods and written into the below-button text when
     * animateBellowText runs; null until reloadGoods has run with an item.
     */
    private String buttonText;
    /**
     * Makes the IapStatistics shown-report fire only on the first reloadGoods that has an item.
     */
    private boolean reported;
    private Runnable entranceTask;

    public HomeHelpViewDarkType(Context context, HomeHelpDialog dialog) {
        super(context, dialog);

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.iap_vip_dialog_home_help_dark_type, this, true);

        closeButton = findViewById(R.id.image_close);
        closeButton.setOnClickListener(new HomeHelpDarkTypeCloseListener(this));

        titleLayout = findViewById(R.id.ll_title);

        buttonLayout = findViewById(R.id.rl_button);

        backgroundVideo = findViewById(R.id.vv_bg);

        paymentButton = findViewById(R.id.btn_payment);

        buttonLayout.setOnClickListener(new HomeHelpDarkTypeClickListener(this));

        descButton = findViewById(R.id.btn_desc);

        titleText = findViewById(R.id.text_title);

        desc1Text = findViewById(R.id.text_desc1);

        desc2Text = findViewById(R.id.text_desc2);

        clauseText = findViewById(R.id.text_clause);

        arrowAnimation = findViewById(R.id.btn_arrow);

        bellowButtonText = findViewById(R.id.tv_bellow_button);

        setupBackgroundVideo(context);

        initialized = true;
    }

    /**
     * Makes the given player restart the clip when it reaches the end instead of stopping.
     */
    static void enableLooping(MediaPlayer mp) {
        mp.setLooping(true);
    }

    /**
     * First step: fades the title in while moving it 40 px down to its laid-out position over 500
     * ms. Its listener continues the chain.
     */
    final void playTitleAnimation() {
        // 标题动画
        ObjectAnimator titleAlpha = ObjectAnimator.ofFloat(titleText, "alpha", 0f, 1f);
        ObjectAnimator titleTranslate = ObjectAnimator.ofFloat(titleText, "translationY", -40f, 0f);

        AnimatorSet titleSet = new AnimatorSet();
        titleSet.playTogether(titleAlpha, titleTranslate);
        titleSet.setDuration(500);
        titleSet.addListener(new HeaderAnimationListener(this));
        runningAnimators.add(titleSet);
        titleSet.start();
    }

    /**
     * Second step: the same fade and 40 px slide, applied to the whole title layout over 500 ms.
     * Its listener reveals the descriptions and schedules the button.
     */
    final void playHeaderAnimation() {
        ObjectAnimator desc1Alpha = ObjectAnimator.ofFloat(titleLayout, "alpha", 0f, 1f);
        ObjectAnimator desc1Translate = ObjectAnimator.ofFloat(titleLayout, "translationY", -40f, 0f);

        AnimatorSet desc1Set = new AnimatorSet();
        desc1Set.playTogether(desc1Alpha, desc1Translate);
        desc1Set.setDuration(500);
        desc1Set.addListener(new ButtonAnimationListener(this));
        runningAnimators.add(desc1Set);
        desc1Set.start();
    }

    /**
     * Third step: slides the button layout 40 px over 200 ms. Its listener fetches goods, fades
     * and scales the button, and shows the remaining views.
     */
    final void playButtonSlideIn() {
        ObjectAnimator buttonSlideIn = ObjectAnimator.ofFloat(buttonLayout, "translationY", -40f, 0f);
        buttonSlideIn.setDuration(200);
        buttonSlideIn.addListener(new DarkTypeAnimationListener(this));
        runningAnimators.add(buttonSlideIn);
        buttonSlideIn.start();
    }

    final void fadeInButton() {
        // button 透明 → 1
        ObjectAnimator alpha = ObjectAnimator.ofFloat(buttonLayout, "alpha", 0f, 1f);
        // Started together with the 200 ms slide-in, this 600 ms fade keeps running 400 ms after
        // the slide ends, so it overlaps the scale-up.
        alpha.setDuration(600);
        runningAnimators.add(alpha);
        alpha.start();
    }

    final void scaleInButton() {
        // Grows the button from the 0.7 scale set at slide-in start back to full size in 200 ms;
        // for example, a 100 px wide layout goes from 70 to 100 px.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(buttonLayout, View.SCALE_X, 0.7f, 1f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(buttonLayout, View.SCALE_Y, 0.7f, 1f);
        AnimatorSet scaleSet = new AnimatorSet();
        scaleSet.playTogether(scaleX, scaleY);
        scaleSet.setDuration(200);
        runningAnimators.add(scaleSet);
        scaleSet.start();
    }

    final void animateBellowText() {
        ObjectAnimator bellowAlpha = ObjectAnimator.ofFloat(bellowButtonText, "alpha", 0f, 1f);
        ObjectAnimator bellowTranslate = ObjectAnimator.ofFloat(bellowButtonText, "translationY", -40f, 0f);

        AnimatorSet bellowSet = new AnimatorSet();
        bellowSet.playTogether(bellowAlpha, bellowTranslate);
        bellowSet.setDuration(200);
        // The text is copied once when this runs; reloadGoods only updates the buttonText field,
        // not this view's text.
        bellowButtonText.setText(buttonText);
        runningAnimators.add(bellowSet);
        bellowSet.start();
    }

    final void animateClause() {
        ObjectAnimator clauseAlpha = ObjectAnimator.ofFloat(clauseText, "alpha", 0f, 1f);
        ObjectAnimator clauseTranslate = ObjectAnimator.ofFloat(clauseText, "translationY", -40f, 0f);

        AnimatorSet clauseSet = new AnimatorSet();
        clauseSet.playTogether(clauseAlpha, clauseTranslate);
        clauseSet.setDuration(200);
        setClauseVisibility(clauseText);
        runningAnimators.add(clauseSet);
        clauseSet.start();
    }

    final void animateArrow() {
        // fade in
        ObjectAnimator arrowFadeIn = ObjectAnimator.ofFloat(arrowAnimation, "alpha", 0f, 1f);
        arrowFadeIn.setDuration(200);
        arrowFadeIn.start();
        runningAnimators.add(arrowFadeIn);

        // lottie
        arrowAnimation.setAnimation("iap_dialog_arrow.json");
    }

    final void fadeInCloseButton() {
        ObjectAnimator closeAlpha = ObjectAnimator.ofFloat(closeButton, "alpha", 0f, 1f);
        runningAnimators.add(closeAlpha);
        closeAlpha.setDuration(200);
        // Made visible here, at the end of the slide-in, which is the condition close() waits for.
        closeButton.setVisibility(View.VISIBLE);
        closeAlpha.start();
    }

    private void cancelAnimations() {
        try {
            if (runningAnimators != null && !runningAnimators.isEmpty()) {
                // Only animators that are still running are stopped; finished ones are simply
                // dropped when the list is cleared.
                for (Animator animator : runningAnimators) {
                    if (animator != null && animator.isRunning()) {
                        // cancel() also calls onAnimationEnd, whose listeners start the next steps.
                        animator.removeAllListeners();
                        animator.cancel();
                    }
                }
                runningAnimators.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void onPayButtonClick(View v) {
        handleBack(true);
    }

    final void close02(View view) {
        purchaseSelected();
    }

    private void setupBackgroundVideo(Context context) {
        try {
            String str = "android.resource://" + context.getPackageName() + "/" + R.raw.iap_dark_type_video;
            backgroundVideo.setVideoURI(Uri.parse(str));

            backgroundVideo.setOnPreparedListener(VideoPreparedListener.INSTANCE);

            backgroundVideo.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void reloadGoods() {
        // Returns until construction has finished and an item has been stored, for example by
        // DarkTypeAnimationListener.setGoods.
        if (!this.initialized) {
            return;
        }
        if (this.selectedGoods == null) {
            return;
        }
        if (!this.reported) {
            this.reported = true;
            List<GoodsItem> list = new LinkedList<>();
            list.add(this.selectedGoods);
            IapStatistics.reportGoodsShown(list);
        }

        this.buttonText = selectedGoods.buttonText;
        bellowButtonText.setVisibility(VISIBLE);
        // An empty footer hides the below-button text and puts a fixed string resource on the
        // payment button; otherwise the footer becomes the button label.
        if (TextUtils.isEmpty(this.selectedGoods.footer)) {
            bellowButtonText.setVisibility(GONE);
            paymentButton.setText(R.string.xiaoying_str_vip_home_free_trial);
        } else {
            paymentButton.setText(this.selectedGoods.footer);
        }
    }

    @Override
    protected void close() {
        // Close requests are ignored until fadeInCloseButton has made the close button visible, so
        // this path does nothing during the earlier entrance steps.
        if (closeButton != null && closeButton.getVisibility() == View.VISIBLE) {
            super.close();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        entranceTask = new HelpViewDarkTask(this);
        // Posted on titleText 700 ms after attach; each attach creates and posts a new task.
        titleText.postDelayed(entranceTask, 700);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Removes the pending entrance task from titleText, the view it was posted on, so a detach
        // within 700 ms starts nothing.
        titleText.removeCallbacks(entranceTask);
        cancelAnimations();
        if (backgroundVideo != null) {
            backgroundVideo.suspend();
        }
    }

    public void onPause() {
        // Only a playing video is paused. The position is read after pausing, so onResume seeks to
        // where playback stopped, for example 3200 ms.
        if (backgroundVideo != null && backgroundVideo.isPlaying()) {
            backgroundVideo.pause();
            videoPosition = backgroundVideo.getCurrentPosition();
        }
    }

    public void onResume() {
        // Restarts from videoPosition only when the video is not already playing; with no earlier
        // pause, it seeks to 0.
        if (backgroundVideo != null && !backgroundVideo.isPlaying()) {
            backgroundVideo.seekTo(videoPosition);
            backgroundVideo.start();
        }
    }
}
