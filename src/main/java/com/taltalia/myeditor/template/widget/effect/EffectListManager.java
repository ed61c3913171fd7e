package com.taltalia.myeditor.template.widget.effect;

import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.data.TemplateInfoMgr;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.widget.filter.FilterChild;
import com.taltalia.myeditor.template.widget.filter.FilterParent;
import com.taltalia.myeditor.template.widget.filterview.FilterType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The camera's effect list as filter rows (see CameraFuncView): the effect manager's first entry
 * (the "none" effect) as a single row, then the installed effects as the children of one group,
 * grouped by scene name when the effect has one. The filter type ("0" normal effects, "2" beauty)
 * set before building is remembered per template id, for getTypeOf.
 */
public class EffectListManager {

    /** Filter type of each template id listed so far ("0" normal -> 0, "2" beauty -> 2). */
    private static final Map<Long, Integer> TYPE_BY_ID = new HashMap<Long, Integer>();

    private EffectMgr effectMgr;
    private String filterType = "0";
    private final ArrayList<FilterParent> filterList = new ArrayList<FilterParent>();

    private EffectListManager() {
    }

    public static EffectListManager create() {
        return new EffectListManager();
    }

    /** The filter type the template was last listed under, 0 when it was never listed. */
    public static int getTypeOf(String templateId) {
        long id = parseId(templateId);
        synchronized (TYPE_BY_ID) {
            Integer type = TYPE_BY_ID.get(id);
            return type == null ? 0 : type;
        }
    }

    public void setEffectMgr(EffectMgr effectMgr) {
        this.effectMgr = effectMgr;
    }

    public void setFilterType(String filterType) {
        this.filterType = TextUtils.isEmpty(filterType) ? "0" : filterType;
    }

    public void clearFilters() {
        filterList.clear();
    }

    /** The rows for the current effect manager; rebuilt when cleared. */
    public ArrayList<FilterParent> getFilterList() {
        if (filterList.isEmpty()) {
            build();
        }
        return filterList;
    }

    private void build() {
        if (effectMgr == null || effectMgr.getCount() <= 0) {
            return;
        }
        int type = parseType(filterType);
        EffectInfoModel first = effectMgr.getModel(0);
        FilterParent none = new FilterParent();
        none.setFilterType(FilterType.SINGLE);
        none.setRollCode(first != null ? String.valueOf(first.mTemplateId) : "0");
        none.setName(first != null ? first.mName : null);
        none.setLockStatus(2);
        none.setDownloadStatus(2);
        none.setChildList(new ArrayList<FilterChild>());
        filterList.add(none);
        remember(first, type);

        Map<String, FilterParent> groups = new HashMap<String, FilterParent>();
        for (int i = 1; i < effectMgr.getCount(); i++) {
            EffectInfoModel model = effectMgr.getModel(i);
            if (model == null) {
                continue;
            }
            remember(model, type);
            String key = TextUtils.isEmpty(model.strSceneName) ? filterType : model.strSceneName;
            FilterParent group = groups.get(key);
            if (group == null) {
                group = new FilterParent();
                group.setFilterType(FilterType.GROUP);
                group.setRollCode(key);
                group.setName(TextUtils.isEmpty(model.strSceneName) ? model.mName : model.strSceneName);
                // installed: unlocked and downloaded, so the row expands
                group.setLockStatus(2);
                group.setDownloadStatus(2);
                group.setChildList(new ArrayList<FilterChild>());
                groups.put(key, group);
                filterList.add(group);
            }
            FilterChild child = new FilterChild();
            child.setTemplateId(model.mTemplateId);
            child.setText(model.mName);
            group.getChildList().add(child);
        }
    }

    private static void remember(EffectInfoModel model, int type) {
        if (model == null) {
            return;
        }
        synchronized (TYPE_BY_ID) {
            TYPE_BY_ID.put(model.mTemplateId, type);
        }
    }

    /**
     * The template info of a row (roll code) or of a template id ("0x..." or decimal): the online
     * info stored for the effect category, else one made from the installed effect; null when
     * neither is known.
     */
    public TemplateInfo getTemplateById(String id) {
        if (TextUtils.isEmpty(id)) {
            return null;
        }
        TemplateInfo info = TemplateInfoMgr.getInstance().getTemplateInfo(ResourceTypeIds.TYPE_4, id);
        long templateId = parseId(id);
        if (info == null && templateId > 0) {
            info = TemplateInfoMgr.getInstance().getTemplateInfo(ResourceTypeIds.TYPE_4, "0x" + Long.toHexString(templateId));
        }
        if (info != null || effectMgr == null || templateId <= 0) {
            return info;
        }
        EffectInfoModel model = effectMgr.getModelById(templateId);
        if (model == null) {
            return null;
        }
        info = new TemplateInfo();
        info.ttid = "0x" + Long.toHexString(templateId);
        info.tcid = ResourceTypeIds.TYPE_4;
        info.strTitle = model.mName;
        return info;
    }

    /** Index of the parent row holding the template (the row itself or one of its children), -1 if none. */
    public static int indexOfTemplate(List<FilterParent> list, long templateId) {
        if (list == null) {
            return -1;
        }
        for (int i = 0; i < list.size(); i++) {
            FilterParent parent = list.get(i);
            if (String.valueOf(templateId).equals(parent.getRollCode())) {
                return i;
            }
            if (parent.getChildList() != null) {
                for (FilterChild child : parent.getChildList()) {
                    if (child.getTemplateId() == templateId) {
                        return i;
                    }
                }
            }
        }
        return -1;
    }

    static long parseId(String id) {
        if (TextUtils.isEmpty(id)) {
            return -1;
        }
        try {
            if (id.startsWith("0x") || id.startsWith("0X")) {
                return Long.parseUnsignedLong(id.substring(2), 16);
            }
            return Long.parseLong(id);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    private static int parseType(String type) {
        try {
            return Integer.parseInt(type);
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
