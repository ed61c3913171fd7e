/*
 * Shows or hides a view with a slide, and does nothing if the view is null or already in the
 * requested visible state. setTranslateVisible builds a vertical slide of one view height in code,
 * running 300 ms. setAnimationVisible loads its motion from animation resources. Both wait 40 ms
 * before starting.
 */
package com.weldelix.gallery.preview.util;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;

import com.taltalia.myeditor.R;

/**
 * Slide animation utilities
 *
 */
public class SlideAnimUtils {

    public static void setTranslateVisible(View v, boolean show) {
        if (v == null) {
            return;
        }

        boolean isShow = v.getVisibility() == View.VISIBLE;
        TranslateAnimation anim;
        if (show) {
            if (isShow) {
                return;
            } else {
                // Y runs from -1 to 0 of the view's own height, so the view slides down into place
                // from one height above.
                anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1, Animation.RELATIVE_TO_SELF, 0);
                anim.setStartOffset(40);
                anim.setDuration(300);
                v.startAnimation(anim);
                v.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isShow) {
                return;
            } else {
                // Y runs from 0 to -1 of its height, so the view slides up out of place; INVISIBLE
                // keeps its layout space, unlike GONE.
                anim = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
                anim.setStartOffset(40);
                anim.setDuration(300);
                v.startAnimation(anim);
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

    public static void setAnimationVisible(View v, boolean show) {
        if (v == null) {
            return;
        }

        boolean isShow = v.getVisibility() == View.VISIBLE;

        Animation anim;
        if (show) {
            if (isShow) {
                return;
            } else {
                // Showing uses the slide_out_down resource and hiding uses slide_in_down, so the
                // actual motion is defined by those resources.
                anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.gallery_cropper_slide_out_down_self);
                anim.setStartOffset(40);
                v.startAnimation(anim);
                v.setVisibility(View.VISIBLE);
            }
        } else {
            if (!isShow) {
                return;
            } else {
                anim = AnimationUtils.loadAnimation(v.getContext(), R.anim.gallery_cropper_slide_in_down_self);
                anim.setStartOffset(40);
                v.startAnimation(anim);
                v.setVisibility(View.INVISIBLE);
            }
        }
    }

}
