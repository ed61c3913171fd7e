/*
 * When run, calls scrollAutoPoll on the held VipHomeFragment2 with three ints fixed at
 * construction, so every execution passes the same arguments.
 */
package com.taltalia.myeditor.module.iap.business.home;

class DelayedRefreshRunnable implements Runnable {
    private final VipHomeFragment2 presenter;
    private final int firstValue;
    private final int secondValue;
    private final int thirdValue;

    public DelayedRefreshRunnable(VipHomeFragment2 presenter, int firstValue, int secondValue, int thirdValue) {
        this.presenter = presenter;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    @Override
    public void run() {
        // The values keep the constructor's order: first, second, third.
        presenter.scrollAutoPoll(firstValue, secondValue, thirdValue);
    }
}
