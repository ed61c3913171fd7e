/*
 * Starts the fragment's self-scrolling strip when run; onViewCreated posts it with a 3000 ms
 * delay.
 */
package com.taltalia.myeditor.module.iap.business.home;

class PollStartRunnable implements Runnable {

    private final VipHomeFragment3 fragment;

    public PollStartRunnable(VipHomeFragment3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.startAutoPoll();
    }
}
