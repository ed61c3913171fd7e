/*
 * Turns an owned-models response into a yes/no answer for a fixed list of template items, for the
 * companion's filterUnowned check. The list is captured at construction and matched by commodity
 * link key against each entry of the response data. A failed response, or null or empty data,
 * short-circuits to true.
 */
package com.weldelix.eeyeful.iap;

import com.taltalia.mobile.platform.iap.model.ModelResp;
import com.weldelix.eeyeful.template.model.EeyeFulTempInfo;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import kotlin.jvm.internal.Intrinsics;

final class EeyefulCartAct$Companion$CommodityOwnedMapper<T, R> implements io.reactivex.functions.Function {
    final List list;

    EeyefulCartAct$Companion$CommodityOwnedMapper(List list) {
        this.list = list;
    }

    // true unless the response shows that every item of the list is already owned
    public final Boolean isAllUnowned(ModelResp response) {
        if (response.success) {
            Collection<ModelResp.Data> data = (Collection) response.data;
            if (data != null && !data.isEmpty()) {
                List<Boolean> ownedFlags = new ArrayList<>(list.size());
                for (EeyeFulTempInfo info : (List<EeyeFulTempInfo>) list) {
                    List<ModelResp.Data> ownedItems = response.data;
                    boolean owned = false;
                    for (ModelResp.Data item : ownedItems) {
                        // areEqual is null-aware, so an item and an owned entry that both lack a
                        // link key count as a match.
                        if (Intrinsics.areEqual(item.linkKey, info.getCommodityLinkKey())) {
                            owned = true;
                            break;
                        }
                    }
                    ownedFlags.add(owned);
                }
                // Example: items A and B with owned data holding only A give flags [true, false],
                // so the first false returns true. Data holding both A and B returns false, and so
                // does an empty list with non-empty data.
                for (Boolean owned : ownedFlags) {
                    if (!owned) {
                        return true;
                    }
                }
                return false;
            }
        }
        return true;
    }

    @Override
    public Object apply(Object p1) {
        return isAllUnowned((ModelResp) p1);
    }
}
