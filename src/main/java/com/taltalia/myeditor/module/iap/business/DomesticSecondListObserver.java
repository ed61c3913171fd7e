/*
 * LiveData observer that casts each emitted value to a raw List and passes it to the fragment's
 * setWechatTags.
 */
package com.taltalia.myeditor.module.iap.business;

import java.util.List;

class DomesticSecondListObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticSecondListObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object data) {
        fragment.setWechatTags((List) data);
    }
}
