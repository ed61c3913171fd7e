package com.taltalia.myeditor.app.youngermode;

import java.util.Date;

/**
 * Marks submit as selected only while the picker holds a date.
 */
class DateChangeListener implements com.bigkoo.pickerview.c.d {

    private final AgeVerifyDialog dialog;

    public DateChangeListener(AgeVerifyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void a(Date date) {
        dialog.updateSubmitState(date);
    }
}
