/*
 * LiveData observer that casts each emitted value to String and passes it to the fragment's
 * updateVipTip.
 */
package com.taltalia.myeditor.module.iap.business;

class DomesticStringObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticStringObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        fragment.updateVipTip((String) data);
    }
}
