package com.taltalia.myeditor.vivaiap.coffer;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

import java.util.List;

/**
 * Receives one load's outcome; BridgeImpl treats a null result as failure.
 */
public interface LoadCallback<T extends BaseItem> {
    /**
     * 返回的内容
     *
     * @param result 包含是否成功获取的信息
     * @param items  返回的list
     */
    void onLoaded(QueryResult result, List<T> items);
}
