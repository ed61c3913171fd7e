/*
 * Holds the views of one rendered native ad: the root view, each part (title, icon, media and so
 * on) and the list of views registered for clicks. The setters only store the reference. Only the
 * root view, the call-to-action view and the click list can be read back.
 */
package com.taltalia.myeditor.ads.views;

import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * A rendered native ad: its root view and the parts the ad network must know (clickable views).
 */
public class NativeAdViewWrapper {
    private View adView;
    private View callToActionView;
    private View iconView;
    private View iconContainerView;
    private View titleView;
    private View adChoiceView;
    private View descriptionView;
    private View bgImageView;
    private View mediaView;
    /**
     * This list is final and never replaced, so getRegisterViews hands out the live list that a
     * later asRegisterViewList call clears and refills.
     */
    private final List<View> registerViews = new ArrayList<>();

    public View getAdView() {
        return adView;
    }

    public void setAdView(View adView) {
        this.adView = adView;
    }

    public void setCallToActionView(View v) {
        this.callToActionView = v;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setIconView(View v) {
        this.iconView = v;
    }

    public void setIconContainerView(View v) {
        this.iconContainerView = v;
    }

    public void setTitleView(View v) {
        this.titleView = v;
    }

    public void setAdChoiceView(View v) {
        this.adChoiceView = v;
    }

    public void setDescriptionView(View v) {
        this.descriptionView = v;
    }

    public void setBgImageView(View v) {
        this.bgImageView = v;
    }

    public void setMediaView(View v) {
        this.mediaView = v;
    }

    /**
     * The views that react to clicks on the ad.
     */
    public void asRegisterViewList(View[] views) {
        // Clearing first makes each call replace the whole set, and a null array leaves the list
        // empty.
        registerViews.clear();
        if (views != null) {
            registerViews.addAll(Arrays.asList(views));
        }
    }

    public List<View> getRegisterViews() {
        return registerViews;
    }
}
