package com.taltalia.myeditor.app.homepage;

import android.util.SparseArray;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.taltalia.myeditor.apicore.ResultCallback;
import com.taltalia.myeditor.common.AppPreferencesSetting;
import com.taltalia.myeditor.module.iap.business.goods.domestic.EventNotice;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TagOrder;
import com.taltalia.myeditor.module.iap.business.goods.domestic.TodoCard;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * Home page configuration from the server, kept as the JSON last received (saveConfig): the todo
 * entry, goods entries, todo cards, event notices and tag orders. Each load answers from what is
 * stored; with nothing stored the lists are empty and the todo config is null.
 */
public class HomeConfigManager {

    public static final String KEY_TODO = "todo";
    public static final String KEY_GOODS = "goods";
    public static final String KEY_TODO_CARDS = "todoCards";
    public static final String KEY_EVENT_NOTICES = "eventNotices";
    public static final String KEY_TAG_ORDERS = "tagOrders";

    /**
     * Stored keys are this prefix plus a KEY_ name, e.g. saveConfig(KEY_GOODS, json) writes
     * key_home_config_goods.
     */
    private static final String PREFIX = "key_home_config_";
    private static final HomeConfigManager INSTANCE = new HomeConfigManager();
    private final Gson gson = new Gson();

    public static HomeConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * The JSON is not checked here; broken text is stored anyway and only read() notices it,
     * returning null.
     */
    public void saveConfig(String key, String json) {
        AppPreferencesSetting.getInstance().setAppSettingStr(PREFIX + key, json);
    }

    /**
     * T is taken from the caller and not checked against type, so the Type passed must describe T.
     */
    private <T> T read(String key, Type type) {
        String json = AppPreferencesSetting.getInstance().getAppSettingStr(PREFIX + key, null);
        if (json == null) {
            return null;
        }
        try {
            // A stored text "null" also parses to null here, which readList turns into an empty
            // list.
            return gson.fromJson(json, type);
        } catch (Exception e) {
            return null;
        }
    }

    private <T> List<T> readList(String key, Type type) {
        List<T> list = read(key, type);
        return list == null ? new ArrayList<T>() : list;
    }

    public AppModelConfigInfo getTodoConfig() {
        return read(KEY_TODO, AppModelConfigInfo.class);
    }

    public void loadGoodsConfigs(ResultCallback<List<AppModelConfigInfo>> callback) {
        List<AppModelConfigInfo> list = readList(KEY_GOODS, new TypeToken<List<AppModelConfigInfo>>() {
        }.getType());
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void loadTodoCards(ResultCallback<List<TodoCard>> callback) {
        List<TodoCard> list = readList(KEY_TODO_CARDS, new TypeToken<List<TodoCard>>() {
        }.getType());
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    public void loadEventNotices(ResultCallback<List<EventNotice>> callback) {
        List<EventNotice> list = readList(KEY_EVENT_NOTICES, new TypeToken<List<EventNotice>>() {
        }.getType());
        if (callback != null) {
            callback.onSuccess(list);
        }
    }

    /**
     * Tag orders by tag group id.
     */
    public void loadTagOrders(ResultCallback<SparseArray<List<TagOrder>>> callback) {
        List<TagOrder> list = readList(KEY_TAG_ORDERS, new TypeToken<List<TagOrder>>() {
        }.getType());
        SparseArray<List<TagOrder>> result = new SparseArray<>();
        // All tag orders go under group id 0, e.g. three stored orders give one entry at key 0
        // holding all three; an empty list leaves the array empty.
        if (!list.isEmpty()) {
            result.put(0, list);
        }
        if (callback != null) {
            callback.onSuccess(result);
        }
    }
}
