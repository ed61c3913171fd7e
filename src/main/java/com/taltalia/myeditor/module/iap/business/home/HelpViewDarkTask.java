/*
 * Runnable that starts the title animation on the help view it was given at construction.
 */
package com.taltalia.myeditor.module.iap.business.home;

class HelpViewDarkTask implements Runnable {
    private final HomeHelpViewDarkType helpView;

    public HelpViewDarkTask(HomeHelpViewDarkType helpView) {
        this.helpView = helpView;
    }

    @Override
    public void run() {
        helpView.playTitleAnimation();
    }
}
