/*
 * Gets the outcome of each primary and secondary load from the bridge, successful or not, together
 * with the items the loader returned.
 */
package com.taltalia.myeditor.vivaiap.coffer;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

import java.util.List;

public interface BridgeListener<T extends BaseItem, R extends BaseItem> {
    /**
     * 结果
     *
     * @param result 包含是否成功获取的信息
     * @param items  获取的信息，要确定是否为空，避免引起不必要的错误
     */
    void onPrimaryResult(QueryResult result, List<T> items);

    void onSecondaryResult(QueryResult result, List<R> items);
}
