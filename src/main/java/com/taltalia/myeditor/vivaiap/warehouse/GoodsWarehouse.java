package com.taltalia.myeditor.vivaiap.warehouse;

import com.taltalia.myeditor.vivaiap.base.item.BaseItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Items of one kind (goods on sale, or purchases) kept by id in the order they arrived. The
 * callers know the lookups under several names; they all read the same map.
 */
public class GoodsWarehouse<T extends BaseItem> {

    private final Map<String, T> items = new LinkedHashMap<>();
    private Runnable reloadAction;

    public synchronized void putAll(List<T> list) {
        items.clear();
        if (list != null) {
            for (T item : list) {
                if (item != null && item.getId() != null) {
                    items.put(item.getId(), item);
                }
            }
        }
    }

    public synchronized void clear() {
        items.clear();
    }

    public synchronized boolean isEmpty() {
        return items.isEmpty();
    }

    public synchronized boolean contains(String id) {
        return id != null && items.containsKey(id);
    }

    public synchronized List<T> getAll() {
        return Collections.unmodifiableList(new ArrayList<>(items.values()));
    }

    public synchronized List<String> getProductIds() {
        return new ArrayList<>(items.keySet());
    }

    public synchronized T findById(String id) {
        return id == null ? null : items.get(id);
    }

    /** Sets what reload() does: load this warehouse's items again. */
    public void setReloadAction(Runnable reloadAction) {
        this.reloadAction = reloadAction;
    }

    public void reload() {
        if (reloadAction != null) {
            reloadAction.run();
        }
    }

    // ----- other names the callers use for the same list -----

    public List<T> getItems() {
        return getAll();
    }

    public List<T> getProducts() {
        return getAll();
    }

    public List<T> getProductList() {
        return getAll();
    }

    public List<T> getPurchaseList() {
        return getAll();
    }

    public List<T> getPurchases() {
        return getAll();
    }

    public List<T> getGoods() {
        return getAll();
    }

    // ----- other names the callers use for the lookup by id -----

    public T findProduct(String id) {
        return findById(id);
    }

    public T findProductById(String id) {
        return findById(id);
    }

    public T findItem(String id) {
        return findById(id);
    }

    public T getById(String id) {
        return findById(id);
    }

    public T getGoodsById(String id) {
        return findById(id);
    }

    public T getGoodsDetail(String id) {
        return findById(id);
    }

    public T getProduct(String id) {
        return findById(id);
    }

    public T getGoods(String id) {
        return findById(id);
    }

    public T via(String id) {
        return findById(id);
    }
}
