/*
 * Forwards every click to the help activity it was built with, passing the clicked view on
 * unchanged.
 */
package com.taltalia.myeditor.app.activity;

import android.view.View;

class HelpClickListener implements View.OnClickListener {

    private final ExtraHelpActivity helpActivity;

    public HelpClickListener(ExtraHelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public void onClick(View view) {
        this.helpActivity.onHelpViewClick(view);
    }
}
