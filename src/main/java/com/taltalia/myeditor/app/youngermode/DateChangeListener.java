/*
 * Passes each change of the picker's current date to AgeVerifyDialog.updateSubmitState, which
 * marks the submit button selected while the date is non-null.
 */
package com.taltalia.myeditor.app.youngermode;

import java.util.Date;

class DateChangeListener implements com.bigkoo.pickerview.listener.OnTimeSelectChangeListener {

    private final AgeVerifyDialog dialog;

    public DateChangeListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeSelectChanged(Date date) {
        dialog.updateSubmitState(date);
    }
}
