/*
 * LiveData observer that casts each emitted value to a raw List and passes it to the fragment's
 * setGoodsList.
 */
package com.taltalia.myeditor.module.iap.business;

import java.util.List;

class DomesticAltListObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticAltListObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        fragment.setGoodsList((List) data);
    }
}
