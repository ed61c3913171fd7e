/*
 * Runnable that calls the fragment's refreshGoods when run, so a goods refresh can be posted.
 */
package com.taltalia.myeditor.module.iap.business;

class DomesticUpdateTask implements Runnable {
    private final VipItemsDomesticFragment fragment;

    public DomesticUpdateTask(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.refreshGoods();
    }
}
