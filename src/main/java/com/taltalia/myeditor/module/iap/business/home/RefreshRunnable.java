/*
 * When run, calls startAutoPoll on the held VipHomeFragment2, supplying no arguments of its own.
 */
package com.taltalia.myeditor.module.iap.business.home;

class RefreshRunnable implements Runnable {
    private final VipHomeFragment2 presenter;

    public RefreshRunnable(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.startAutoPoll();
    }
}
