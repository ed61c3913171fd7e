/*
 * Delivers the date confirmed in the picker to AgeVerifyDialog.onDateSelected, which turns it into
 * an age or shows an error message.
 */
package com.taltalia.myeditor.app.youngermode;

import android.view.View;

import java.util.Date;

class DateSelectListener implements com.bigkoo.pickerview.listener.OnTimeSelectListener {

    private final AgeVerifyDialog dialog;

    public DateSelectListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onTimeSelect(Date date, View view) {
        dialog.onDateSelected(date, view);
    }
}
