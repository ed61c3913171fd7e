/*
 * Posted 400 ms after the title-layout animation ends; running it starts the payment button
 * slide-in.
 */
package com.taltalia.myeditor.module.iap.business.home;

class DarkTypeSecondStepTask implements Runnable {

    private final ButtonAnimationListener owner;

    public DarkTypeSecondStepTask(ButtonAnimationListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.runButtonAnimation();
    }
}
