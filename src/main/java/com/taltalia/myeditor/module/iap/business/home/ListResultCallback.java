/*
 * Receives a loaded list of page elements and passes the same raw List reference, not a copy, to
 * addPageElements on the held VipHomeFragment2.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.PageElementCallback;
import java.util.List;

class ListResultCallback implements PageElementCallback {
    private final VipHomeFragment2 presenter;

    public ListResultCallback(VipHomeFragment2 presenter) {
        this.presenter = presenter;
    }

    @Override
    public void onPageElementsLoaded(List list) {
        presenter.addPageElements(list);
    }
}
