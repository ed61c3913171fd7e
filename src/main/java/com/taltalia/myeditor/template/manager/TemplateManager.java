package com.taltalia.myeditor.template.manager;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.model.TemplateGroupInfo;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The installed-template registry (template.effect.TemplateManager) plus the template list the
 * template info screens show: the list is grouped by scene (strSceneCode, display name
 * strSceneName), groups in first-seen order; getTemplateList() gives the templates group by group,
 * so getTemplateIndex(group, child) indexes it. One instance is shared by the info screens
 * (the same object as template.data.TemplateManager.getInstance()).
 */
public class TemplateManager extends com.taltalia.myeditor.template.effect.TemplateManager {

    /** Listens to the shared list; the adapter that registers last is the one kept. */
    public interface TemplateAdapterListener {
    }

    private static TemplateManager sShared;

    private final List<TemplateInfo> templateList = new ArrayList<TemplateInfo>();
    private final List<TemplateGroupInfo> groups = new ArrayList<TemplateGroupInfo>();
    private TemplateAdapterListener listener;

    protected TemplateManager() {
    }

    public static synchronized TemplateManager getInstance() {
        if (sShared == null) {
            sShared = new com.taltalia.myeditor.template.data.TemplateManager();
        }
        return sShared;
    }

    public void setAdapterListener(TemplateAdapterListener listener) {
        this.listener = listener;
    }

    public void setListener(TemplateAdapterListener listener) {
        setAdapterListener(listener);
    }

    public TemplateAdapterListener getAdapterListener() {
        return listener;
    }

    /** Replaces the list (null = empty) and regroups it. */
    public synchronized void setTemplateList(Context context, List<TemplateInfo> list) {
        groups.clear();
        templateList.clear();
        if (list == null) {
            return;
        }
        Map<String, TemplateGroupInfo> byCode = new LinkedHashMap<String, TemplateGroupInfo>();
        for (TemplateInfo info : list) {
            if (info == null) {
                continue;
            }
            String code = TextUtils.isEmpty(info.strSceneCode) ? "" : info.strSceneCode;
            TemplateGroupInfo group = byCode.get(code);
            if (group == null) {
                group = new TemplateGroupInfo();
                group.strGroupCode = code;
                group.strGroupDisplayName = info.strSceneName;
                group.thumbPath = info.strSceneIcon;
                group.showGroup = !TextUtils.isEmpty(info.strSceneName);
                group.showList = false;
                byCode.put(code, group);
            }
            group.childList.add(info);
        }
        groups.addAll(byCode.values());
        for (TemplateGroupInfo group : groups) {
            templateList.addAll(group.childList);
        }
    }

    public void updateTemplateList(Context context, List<TemplateInfo> list) {
        setTemplateList(context, list);
    }

    /** The templates, group after group. */
    public synchronized List<TemplateInfo> getTemplateList() {
        return templateList;
    }

    public synchronized List<TemplateGroupInfo> getTemplateGroups() {
        return new ArrayList<TemplateGroupInfo>(groups);
    }

    public synchronized int getGroupCount() {
        return groups.size();
    }

    public synchronized TemplateGroupInfo getGroupInfo(int groupIndex) {
        return (groupIndex >= 0 && groupIndex < groups.size()) ? groups.get(groupIndex) : null;
    }

    public synchronized int getChildrenCount(int groupIndex) {
        TemplateGroupInfo group = getGroupInfo(groupIndex);
        return group == null ? 0 : group.childList.size();
    }

    /** Index in getTemplateList() of child childIndex of group groupIndex. */
    public synchronized int getTemplateIndex(int groupIndex, int childIndex) {
        int index = 0;
        for (int i = 0; i < groupIndex && i < groups.size(); i++) {
            index += groups.get(i).childList.size();
        }
        return index + childIndex;
    }

    /** The template with that ttid in the current list, null when it is not there. */
    public synchronized TemplateInfo getTemplateInfo(String ttid) {
        if (TextUtils.isEmpty(ttid)) {
            return null;
        }
        for (TemplateInfo info : templateList) {
            if (ttid.equalsIgnoreCase(info.ttid)) {
                return info;
            }
        }
        return null;
    }
}
