/*
 * Forwards every click on the view it is attached to to the trial view's primary click handler,
 * passing the clicked view along.
 */
package com.taltalia.myeditor.editorx.controller.vip;

import android.view.View;

/**
 * 特权点击监听
 */
 class InTrialPrimaryClickListener implements View.OnClickListener {

    private final InTrialView trialView;

    public InTrialPrimaryClickListener(InTrialView trialView) {
        this.trialView = trialView;
    }

    @Override
    public void onClick(View v) {
        trialView.onPrimaryClick(v);
    }
}
