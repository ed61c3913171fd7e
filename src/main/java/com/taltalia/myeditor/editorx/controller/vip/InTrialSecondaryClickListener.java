/*
 * Forwards every click on the view it is attached to to the trial view's secondary click handler,
 * passing the clicked view along.
 */
package com.taltalia.myeditor.editorx.controller.vip;

import android.view.View;

class InTrialSecondaryClickListener implements View.OnClickListener {

    private final InTrialView trialView;


    public InTrialSecondaryClickListener(InTrialView trialView) {
        this.trialView = trialView;
    }

    @Override
    public void onClick(View v) {
        trialView.onSecondaryClick(v);
    }
}
