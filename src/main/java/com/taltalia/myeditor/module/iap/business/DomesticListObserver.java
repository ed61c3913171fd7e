/*
 * LiveData observer that casts each emitted value to a raw List and passes it to the fragment's
 * setAlipayTags.
 */
package com.taltalia.myeditor.module.iap.business;

import java.util.List;

class DomesticListObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticListObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        fragment.setAlipayTags((List) data);
    }
}
