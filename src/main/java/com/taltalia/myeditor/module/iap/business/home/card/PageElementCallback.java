/*
 * Receives page element data on the main thread; a null list means the request failed.
 */
package com.taltalia.myeditor.module.iap.business.home.card;

import com.taltalia.mobile.platform.support.api.model.PageElementResp;

import java.util.List;

public interface PageElementCallback {
    void onPageElementsLoaded(List<PageElementResp.PageElementInfo> list);
}
