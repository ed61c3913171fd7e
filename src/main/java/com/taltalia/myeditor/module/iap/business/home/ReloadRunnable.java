/*
 * When run, calls reloadGoods on the held VipHomeFragment2; it keeps no state besides that
 * reference.
 */
package com.taltalia.myeditor.module.iap.business.home;

class ReloadRunnable implements Runnable {
    private final VipHomeFragment2 presenter;

    public ReloadRunnable(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void run() {
        presenter.reloadGoods();
    }
}
