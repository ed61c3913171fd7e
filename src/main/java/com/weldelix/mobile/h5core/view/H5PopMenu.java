package com.weldelix.mobile.h5core.view;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.PopupWindow;

import com.weldelix.mobile.h5api.api.Event;
import com.weldelix.mobile.h5core.util.JsonUtils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * A popup menu of the H5 tool bar: the built-in items of initMenu, plus the items a page sets with
 * setToolbarMenu ({"menus": [{"name": ..., "tag": ...}], "override": bool}). A tap on a row
 * closes the popup and tells the listener which item was chosen.
 */
public abstract class H5PopMenu {

    public static class MenuItem {
        public String name;
        public String tag;
        public Drawable icon;
        public boolean selected;

        public MenuItem(String name, String tag, Drawable icon, boolean selected) {
            this.name = name;
            this.tag = tag;
            this.icon = icon;
            this.selected = selected;
        }
    }

    public interface OnMenuClickListener {
        void onMenuClick(MenuItem item);
    }

    protected List<MenuItem> menuList;
    protected PopupWindow popupWindow;
    protected OnMenuClickListener listener;

    /** Rows carry their index as tag. */
    protected View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (popupWindow != null) {
                popupWindow.dismiss();
            }
            Object tag = v.getTag();
            if (!(tag instanceof Integer) || menuList == null) {
                return;
            }
            int index = (Integer) tag;
            if (index >= 0 && index < menuList.size() && listener != null) {
                listener.onMenuClick(menuList.get(index));
            }
        }
    };

    public H5PopMenu() {
        initMenu();
    }

    public abstract void initMenu();

    public abstract void showMenu(View anchor);

    public void setListener(OnMenuClickListener listener) {
        this.listener = listener;
    }

    /**
     * Adds the page's items after the built-in ones; with "override" true (or reset) the built-in
     * items are dropped first. A missing "menus" array throws.
     */
    public void setMenu(Event event, boolean reset) throws JSONException {
        JSONObject param = event.getParam();
        JSONArray menus = param.getJSONArray("menus");
        if (reset || JsonUtils.getBoolean(param, "override", false)) {
            menuList = new ArrayList<MenuItem>();
        } else {
            initMenu();
        }
        for (int i = 0; i < menus.length(); i++) {
            JSONObject item = menus.getJSONObject(i);
            menuList.add(new MenuItem(item.getString("name"), item.optString("tag", item.getString("name")), null, false));
        }
    }
}
