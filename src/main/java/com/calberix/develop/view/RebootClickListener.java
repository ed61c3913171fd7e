/*
 * Forwards a button click to ErrorAct.restartApp with the action captured at construction, so each
 * click relaunches the same target.
 */
package com.calberix.develop.view;

import android.view.View;

class RebootClickListener implements View.OnClickListener {
    private final ErrorAct errorAct;
    private final String action;
    public RebootClickListener(ErrorAct errorAct, String action) {
        this.errorAct = errorAct;
        this.action = action;
    }
    @Override
    public void onClick(View view) {
        this.errorAct.restartApp(this.action,view);
    }
}
