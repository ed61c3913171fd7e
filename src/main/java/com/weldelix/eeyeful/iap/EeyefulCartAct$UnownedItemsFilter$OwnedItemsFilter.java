/*
 * Removes already-owned templates from the cart list once the owned-models query answers, as the
 * map step behind UnownedItemsFilter. The list given to the constructor is compared by commodity
 * link key with every entry of response.data, and only unmatched items go into a new list.
 */
package com.weldelix.eeyeful.iap;

import android.text.TextUtils;

import com.taltalia.mobile.platform.iap.model.ModelResp;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class EeyefulCartAct$UnownedItemsFilter$OwnedItemsFilter<T, R> implements io.reactivex.functions.Function {
    final ArrayList list;

    EeyefulCartAct$UnownedItemsFilter$OwnedItemsFilter(ArrayList list) {
        this.list = list;
    }

    @Override
    public Object apply(Object p1) {
        return filterOwned((ModelResp) p1);
    }

    // drops the items whose link key shows up among the owned items of the response
    public final List<EeyeFulTempInfo> filterOwned(ModelResp response) {
        if (response.success) {
            Collection<ModelResp.Data> data = (Collection) response.data;
            if (data != null && !data.isEmpty()) {
                List<EeyeFulTempInfo> unowned = new ArrayList<>();
                for (Object element : list) {
                    EeyeFulTempInfo info = (EeyeFulTempInfo) element;
                    List<ModelResp.Data> ownedItems = response.data;
                    boolean owned = false;
                    for (ModelResp.Data item : ownedItems) {
                        if (TextUtils.equals(item.linkKey, info.getCommodityLinkKey())) {
                            owned = true;
                            break;
                        }
                    }
                    // Example: list [A, B, C] with owned [B] yields [A, C]. If every item is owned
                    // the result is empty, which makes the cart finish.
                    if (!owned) {
                        unowned.add(info);
                    }
                }
                return unowned;
            }
        }
        // A failed response, or null or empty data, hands back the constructor's list object
        // itself, unfiltered.
        return (List) list;
    }
}
