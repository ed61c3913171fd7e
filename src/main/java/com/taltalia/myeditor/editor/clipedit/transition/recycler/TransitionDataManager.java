/*
 * Holds the ordered transition list behind the adapter and tracks which item is selected and where
 * it sits. reload merges locally known effect models with the cached built-in transition
 * templates. It produces one TransitionInfo per entry, with state 0 (needs download), 1 (ready) or
 * 2 (downloading). The adapter reads items by data index and changes them through markDownloading,
 * setProgress, markDownloaded and selectPath. The first three return the data index they touched,
 * or -1, so the caller can redraw that row. refresh rebuilds everything.
 */
package com.taltalia.myeditor.editor.clipedit.transition.recycler;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.mobile.engine.template.TemplateIdUtil;
import com.taltalia.myeditor.common.model.AppStateModel;
import com.taltalia.myeditor.editor.clipedit.transition.TransitionInfo;
import com.taltalia.myeditor.editor.utils.TemplateCache;
import com.taltalia.myeditor.sdk.asset.ResourceTypeIds;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.template.TemplateInfo;
import com.taltalia.myeditor.template.effect.EffectMgr;
import com.taltalia.myeditor.template.manager.TemplateDownloadManager2;
import com.galtafen.framework.util.IdCodec;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class TransitionDataManager  {
    /**
     * Display order. Indices here are data indices, one less than the adapter positions.
     */
    private ArrayList<TransitionInfo> transitions = new ArrayList();
    /**
     * Items that were in the ready state as of the last reload.
     */
    private ArrayList<TransitionInfo> readyTransitions = new ArrayList();
    private Context context;
    private EffectMgr effectModels;
    private long groupId;
    /**
     * Never null, because the constructor replaces null with an empty string.
     */
    private String selectedPath;
    private TemplateConditionModel conditionModel;
    private boolean showNewBadge;
    /**
     * Data index of the selected item, set by updateFocusIndex and selectPath.
     */
    private int focusIndex;

    public TransitionDataManager(Context appContext, long groupId, TemplateConditionModel conditionModel, String selectedPath) {
        this.context = appContext.getApplicationContext();
        this.groupId = groupId;
        this.conditionModel = conditionModel;
        this.selectedPath = selectedPath;
        if (this.selectedPath == null) {
            this.selectedPath = "";
        }
        reload();
    }

    /**
     * Builds the list in this order: the first non-built-in effect model, then every built-in
     * template, then the remaining non-built-in models. Built-in templates are matched to effect
     * models by decoded id, so a downloaded built-in keeps its real state and path.
     */
    private void reload() {
        this.effectModels = new EffectMgr(3);

        List<TemplateInfo> builtInTransitionInfos = TemplateCache.getInstance().getTransitionTemplates();
        List<EffectInfoModel> assetDownload = new ArrayList();
        List<Long> builtInTemplateIds = new ArrayList();
        for (TemplateInfo templateInfo : builtInTransitionInfos) {
            builtInTemplateIds.add(Long.valueOf(IdCodec.decodeLong(templateInfo.ttid)));
        }

        this.effectModels.reloadByCondition(this.context, this.groupId, this.conditionModel, AppStateModel.getInstance().isInChina());
        this.showNewBadge = TemplateDownloadManager2.getInstance().hasNewTemplates(this.context, ResourceTypeIds.TRANSITION);
        // Starts loading the transition template catalogue when nothing has been loaded for that
        // type yet.
        if (TemplateDownloadManager2.getInstance().getTemplates(ResourceTypeIds.TRANSITION).size() == 0) {
            TemplateDownloadManager2.getInstance().loadTemplates(this.context, ResourceTypeIds.TRANSITION);
        }
        if (this.effectModels.getCount() > 0) {
            for (int i = 0; i < this.effectModels.getCount(); i++) {
                EffectInfoModel effectInfoModel = this.effectModels.getModel(i);
                // An effect model without a thumbnail URL takes the icon of the matching catalogue
                // entry, when one exists.
                if (TextUtils.isEmpty(effectInfoModel.mThumbUrl)) {
                    TemplateInfo assetInfo = TemplateDownloadManager2.getInstance().findTemplate(ResourceTypeIds.TRANSITION, TemplateIdUtil.toTtid(this.effectModels.getTemplateId(i)));
                    if (assetInfo != null) {
                        effectInfoModel.mThumbUrl = assetInfo.strIcon;
                    }
                }
                // With no built-in templates, every model is kept. Otherwise models whose id is
                // built-in are left out here, because the built-in loop below adds them.
                if (builtInTemplateIds.isEmpty() || effectInfoModel != null && !builtInTemplateIds.contains(effectInfoModel.mTemplateId)) {
                    assetDownload.add(effectInfoModel);
                }
            }
        }

        this.transitions.clear();
        if (!assetDownload.isEmpty()) {
            this.transitions.add(toTransitionInfo(assetDownload.get(0)));
        }
        for (TemplateInfo templateInfo : builtInTransitionInfos) {
            this.transitions.add(templateToInfo(templateInfo));
        }
        for (int i = 1; i < assetDownload.size(); i++) {
            this.transitions.add(toTransitionInfo(assetDownload.get(i)));
        }
        collectReady();
        updateFocusIndex();
    }

    private void collectReady() {
        this.readyTransitions.clear();
        for (TransitionInfo item : this.transitions) {
            if (item.state == 1) {
                this.readyTransitions.add(item);
            }
        }
    }

    /**
     * An empty selected path leaves focusIndex unchanged. Otherwise focusIndex counts up to the
     * first matching path; with no match it ends equal to the list size.
     */
    private void updateFocusIndex() {
        if (TextUtils.isEmpty(this.selectedPath)) {
            return;
        }
        this.focusIndex = 0;
        for (TransitionInfo t : this.transitions) {
            if (t.path.equals(this.selectedPath)) {
                return;
            }
            this.focusIndex++;
        }
    }

    private TransitionInfo toTransitionInfo(EffectInfoModel effectInfoModel) {
        TransitionInfo transitionInfo = new TransitionInfo();
        transitionInfo.templateId = effectInfoModel.mTemplateId;
        transitionInfo.name = effectInfoModel.mName;
        transitionInfo.path = effectInfoModel.mPath != null ? effectInfoModel.mPath : "";
        transitionInfo.url = effectInfoModel.getmUrl();
        transitionInfo.thumbUrl = effectInfoModel.mThumbUrl;
        // 2 = downloading, 0 = needs download, 1 = ready
        transitionInfo.state = effectInfoModel.isDownloading() ? 2 : effectInfoModel.isbNeedDownload() ? 0 : 1;
        transitionInfo.configureCount = effectInfoModel.getmConfigureCount();
        return transitionInfo;
    }

    /**
     * Uses the effect model's state and path when a model exists for this id. Otherwise it creates
     * a needs-download entry from the catalogue fields. The thumbnail always comes from the
     * catalogue icon.
     */
    private TransitionInfo templateToInfo(TemplateInfo info) {
        Long id = IdCodec.decodeLong(info.ttid);
        TransitionInfo item = null;
        EffectInfoModel effectItem = this.effectModels.getModelById(id.longValue());
        if (effectItem != null) {
            item = toTransitionInfo(effectItem);
        } else {
            item = new TransitionInfo();
            item.templateId = id.longValue();
            item.name = info.strTitle;
            item.url = info.strUrl;
            item.state = 0;
        }
        item.thumbUrl = info.strIcon;
        return item;
    }

    /**
     * Returns the first item whose path equals the argument, or null if there is none.
     * TextUtils.equals is used, so two nulls count as a match.
     */
    public TransitionInfo findByPath(String path) {
        TransitionInfo matched = null;
        for (TransitionInfo item : this.transitions) {
            if (TextUtils.equals(item.path, path)) {
                matched = item;
                break;
            }
        }
        return matched;
    }

    public void refresh() {
        reload();
    }

    public String getSelectedPath() {
        return this.selectedPath;
    }

    public boolean hasNewItems() {
        return this.showNewBadge;
    }

    public int getCount() {
        return this.transitions.size();
    }

    /**
     * On a match, stores the path as selected and returns its index. Otherwise focusIndex becomes
     * 0, selectedPath keeps its old value and 0 is returned; a null or empty path never matches.
     * Example: with paths [a, b, c], selectPath("c") returns 2.
     */
    public int selectPath(String path) {
        if (path == null) {
            path = "";
        }
        this.focusIndex = 0;
        if (!this.transitions.isEmpty() && !TextUtils.isEmpty(path)) {
            int i = 0;
            while (i < this.transitions.size()) {
                if (this.transitions.get(i).path.equals(path)) {
                    this.selectedPath = path;
                    this.focusIndex = i;
                    return i;
                }
                i++;
            }
        }
        return this.focusIndex;
    }

    /**
     * An index at or past the end returns null, which the adapter treats as an empty slot.
     */
    public TransitionInfo getItem(int index) {
        if (index < this.transitions.size()) {
            return this.transitions.get(index);
        }
        return null;
    }

    /**
     * Returns the data index of the first item with this id, or -1. A negative progress resets the
     * item to needing download, with progress 0.
     */
    public int setProgress(long templateId, int progress) {
        int index = 0;
        Iterator<TransitionInfo> it = this.transitions.iterator();
        while (it.hasNext()) {
            TransitionInfo effectItem = it.next();
            if (effectItem.templateId == templateId) {
                if (progress >= 0) {
                    effectItem.progress = progress;
                } else {
                    effectItem.progress = 0;
                    effectItem.state = 0;
                }
                return index;
            }
            index++;
        }
        return -1;
    }

    /**
     * Sets the downloaded path and the ready state on the first item with this id and returns its
     * index. Returns -1 when no item matches, and the adapter then falls back to a full refresh.
     */
    public int markDownloaded(long templateId, String path) {
        int i = 0;
        Iterator<TransitionInfo> it = this.transitions.iterator();
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            TransitionInfo effectItem = it.next();
            if (effectItem.templateId == templateId) {
                effectItem.path = path;
                effectItem.state = 1;
                break;
            }
            i++;
        }
        return i;
    }

    /**
     * Sets the downloading state and progress 0 on the first item with this id, and returns its
     * index or -1.
     */
    public int markDownloading(long templateId) {
        int i = 0;
        Iterator<TransitionInfo> it = this.transitions.iterator();
        while (true) {
            if (!it.hasNext()) {
                i = -1;
                break;
            }
            TransitionInfo effectItem = it.next();
            if (effectItem.templateId == templateId) {
                effectItem.state = 2;
                effectItem.progress = 0;
                break;
            }
            i++;
        }
        return i;
    }

    public int getFocusIndex() {
        return this.focusIndex;
    }
}
