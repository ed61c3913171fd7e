/*
 * Forwards page elements delivered by GoodsLoader.requestPageElements to ProductViewModel, which
 * keeps only those of the subscription page.
 */
package com.taltalia.myeditor.module.iap.business.abroad;

import com.taltalia.myeditor.module.iap.business.home.card.PageElementCallback;

import java.util.List;

class NavigatorAdapter implements PageElementCallback {

    private final ProductViewModel viewModel;

    public NavigatorAdapter(ProductViewModel viewModel) {
        this.viewModel = viewModel;
    }

    @Override
    public void onPageElementsLoaded(List pageElements) {
        viewModel.addSubscriptionElements(pageElements);
    }
}
