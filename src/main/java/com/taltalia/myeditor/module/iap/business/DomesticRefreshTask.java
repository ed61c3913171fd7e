/*
 * Runnable that calls the fragment's showRenewalSuccess when run, so the call can be posted or
 * delayed.
 */
package com.taltalia.myeditor.module.iap.business;

class DomesticRefreshTask implements Runnable {
    private final VipItemsDomesticFragment fragment;

    public DomesticRefreshTask(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.showRenewalSuccess();
    }
}
