/*
 * Posted 150 ms after the button slide-in ends; running it fades and slides in the clause text.
 */
package com.taltalia.myeditor.module.iap.business.home;

class DarkTypeThirdStepTask implements Runnable {

    private final DarkTypeAnimationListener owner;

    public DarkTypeThirdStepTask(DarkTypeAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runClauseAnimation();
    }
}
