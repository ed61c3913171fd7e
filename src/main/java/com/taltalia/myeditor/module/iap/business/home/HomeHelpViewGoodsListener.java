/*
 * Receives page elements as a PageElementCallback and hands the raw list, unchanged, to
 * HomeHelpView.setPageElements.
 */
package com.taltalia.myeditor.module.iap.business.home;

import com.taltalia.myeditor.module.iap.business.home.card.PageElementCallback;

import java.util.List;

class HomeHelpViewGoodsListener implements PageElementCallback {
    private final HomeHelpView helpView;

    public HomeHelpViewGoodsListener(HomeHelpView helpView) {
        this.helpView = helpView;
    }

    @Override
    public void onPageElementsLoaded(List pageElements) {
        helpView.setPageElements(pageElements);
    }
}
