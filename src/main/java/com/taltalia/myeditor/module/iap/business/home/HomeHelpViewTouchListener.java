/*
 * Stateless touch listener shared through INSTANCE across any number of views; each touch is
 * decided by HomeHelpView.consumeTouch, whose result tells Android whether the event was consumed.
 */
package com.taltalia.myeditor.module.iap.business.home;

import android.view.MotionEvent;
import android.view.View;

class HomeHelpViewTouchListener implements View.OnTouchListener {
    public static final HomeHelpViewTouchListener INSTANCE = new HomeHelpViewTouchListener();

    public HomeHelpViewTouchListener() {
    }

    @Override
    public boolean onTouch(final View v, final MotionEvent event) {
        return HomeHelpView.consumeTouch(v, event);
    }

}
