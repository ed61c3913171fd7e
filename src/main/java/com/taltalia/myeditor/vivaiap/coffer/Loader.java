/*
 * Fetches items of type T and reports the result through the given callback.
 */
package com.taltalia.myeditor.vivaiap.coffer;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

public interface Loader<T extends BaseItem> {
    void load(LoadCallback<T> callback);
}
