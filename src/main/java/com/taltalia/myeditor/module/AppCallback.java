package com.taltalia.myeditor.module;

import com.taltalia.myeditor.module.iap.GoodsSelector;
import com.taltalia.myeditor.module.iap.VipPageHost;

/**
 * App回调接口
 */
public interface AppCallback extends VipPageHost {

    /** The goods entries of the app's goods config (the preferred-goods choice picks from them). */
    void loadGoodsEntries(GoodsSelector.EntriesCallback callback);
}
