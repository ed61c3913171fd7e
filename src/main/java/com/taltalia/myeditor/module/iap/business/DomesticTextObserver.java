/*
 * LiveData observer that casts each emitted value to String and passes it to the fragment's
 * updatePayButton.
 */
package com.taltalia.myeditor.module.iap.business;

class DomesticTextObserver implements androidx.lifecycle.Observer {
    private final VipItemsDomesticFragment fragment;

    public DomesticTextObserver(VipItemsDomesticFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onChanged(Object state) {
        fragment.updatePayButton((String) state);
    }
}
