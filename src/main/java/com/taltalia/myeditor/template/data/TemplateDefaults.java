package com.taltalia.myeditor.template.data;

import com.taltalia.mobile.component.template.TemplateUtils;
import com.taltalia.mobile.component.template.model.FromType;
import com.taltalia.mobile.component.template.model.XytInfo;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import xiaoying.engine.base.QStyle;

/**
 * The app's built-in template groups: the templates installed from the app itself (FromType.Local)
 * of one engine type, sticker (5) for the default sticker group "20190919170488" and subtitle (9)
 * for the default title group "20160224184948". The id lists are read from the installed
 * templates each time they are used, in ascending id order, so they follow installs.
 */
public class TemplateDefaults {

    private static final int TYPE_STICKER = 5;
    private static final int TYPE_TITLE = 9;

    /** Built-in sticker ids (the default sticker group). */
    public static final List<Long> defaultTemplateIds = new BuiltInIds(TYPE_STICKER);

    /** Built-in subtitle ids (the default title group). */
    public static final List<Long> DEFAULT_TITLE_IDS = new BuiltInIds(TYPE_TITLE);

    /** Name of a built-in group: the title of its first template, "" when none is installed. */
    public static String getDefaultTitle(String groupCode) {
        int type = "20160224184948".equals(groupCode) ? TYPE_TITLE : TYPE_STICKER;
        List<XytInfo> infos = builtIn(type);
        for (XytInfo info : infos) {
            if (info.title != null && info.title.length() > 0) {
                return info.title;
            }
        }
        return "";
    }

    private static List<XytInfo> builtIn(int type) {
        HashMap<Long, XytInfo> all;
        try {
            all = TemplateUtils.getAllTemplates();
        } catch (RuntimeException e) {
            // template component not initialised yet: nothing installed
            return Collections.emptyList();
        }
        List<XytInfo> list = new ArrayList<XytInfo>();
        for (XytInfo info : all.values()) {
            if (info != null && info.fromType == FromType.Local.value()
                    && (info.templateType == type || QStyle.QTemplateIDUtils.getTemplateType(info.ttidLong) == type)) {
                list.add(info);
            }
        }
        Collections.sort(list, new Comparator<XytInfo>() {
            @Override
            public int compare(XytInfo a, XytInfo b) {
                return Long.compare(a.ttidLong, b.ttidLong);
            }
        });
        return list;
    }

    /** A read-only id list computed from the installed templates on each read. */
    private static final class BuiltInIds extends AbstractList<Long> {
        private final int type;

        BuiltInIds(int type) {
            this.type = type;
        }

        private List<Long> ids() {
            List<Long> ids = new ArrayList<Long>();
            for (XytInfo info : builtIn(type)) {
                ids.add(info.ttidLong);
            }
            return ids;
        }

        @Override
        public Long get(int index) {
            return ids().get(index);
        }

        @Override
        public int size() {
            return ids().size();
        }
    }
}
