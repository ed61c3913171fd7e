/*
 * Posted 100 ms after the title animation ends; running it starts the title-layout animation.
 */
package com.taltalia.myeditor.module.iap.business.home;

class DarkTypeFirstStepTask implements Runnable {

    private final HeaderAnimationListener owner;

    public DarkTypeFirstStepTask(HeaderAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runHeaderAnimation();
    }
}
