package com.taltalia.myeditor.template.model;

import android.text.TextUtils;

/**
 * One category tab of the sticker / subtitle panels: type 0 = a template package (ttid is its
 * group code), 1 = a roll or built-in group (ttid is the roll code), 2 = Giphy; strTitle is the tab
 * name and strPath the tab icon. Two items are the same tab when type and ttid match.
 */
public class StyleCatItemModel {
    public int type;
    public String ttid;
    public String strTitle;
    public String strPath;

    public StyleCatItemModel(int type, String ttid) {
        this(type, ttid, null);
    }

    public StyleCatItemModel(int type, String ttid, String strTitle) {
        this.type = type;
        this.ttid = ttid;
        this.strTitle = strTitle;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof StyleCatItemModel)) {
            return false;
        }
        StyleCatItemModel other = (StyleCatItemModel) o;
        return type == other.type && TextUtils.equals(ttid, other.ttid);
    }

    @Override
    public int hashCode() {
        return 31 * type + (ttid == null ? 0 : ttid.hashCode());
    }
}
