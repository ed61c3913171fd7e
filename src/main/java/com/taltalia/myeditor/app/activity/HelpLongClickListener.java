/*
 * Forwards long clicks to the help activity and returns its result, which tells Android whether
 * the long click was consumed.
 */
package com.taltalia.myeditor.app.activity;

import android.view.View;

class HelpLongClickListener implements View.OnLongClickListener {

    private final ExtraHelpActivity helpActivity;

    public HelpLongClickListener(ExtraHelpActivity helpActivity) {
        this.helpActivity = helpActivity;
    }

    @Override
    public boolean onLongClick(View view) {
        return this.helpActivity.onHelpViewLongClick(view);
    }
}
