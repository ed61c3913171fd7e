/*
 * Loads the templates of one category from TemplateManager into MusicEffectInfoModel objects and
 * serves them by list position. The view covers either all templates or only those marked favorite
 * or preset. initWithFlags rebuilds the id lists and maps, then picks the favorites-only view from
 * bit 0x20000 of the flags. getCount and getModel read whichever view is active, and getModel
 * refreshes download data on every call. Loads and lookups lock the instance so they do not
 * interleave.
 */
package com.taltalia.myeditor.explorer.scan;

import android.content.Context;

import com.taltalia.mobile.engine.base.utils.LanguageUtils;
import com.taltalia.myeditor.common.Constants;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.explorer.model.MusicEffectInfoModel;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;
import com.taltalia.myeditor.template.effect.TemplateManager;

import androidx.collection.LongSparseArray;

import java.util.ArrayList;

public class MusicEffectManager {

    /**
     * Full view: models keyed by template id, replaced as a whole on each load.
     */
    private LongSparseArray<MusicEffectInfoModel> effectsByPath = new LongSparseArray<>();
    private LongSparseArray<MusicEffectInfoModel> favoriteEffects = new LongSparseArray<>();
    /**
     * Template ids in load order. A position indexes these lists, and the maps supply the models.
     */
    private ArrayList<Long> allIds;
    private ArrayList<Long> favoriteIds;
    private long flags = 0L;
    private boolean favoritesOnly = false;

    private int categoryId = 4;


    public MusicEffectManager(int categoryId) {
        allIds = new ArrayList<>();
        favoriteIds = new ArrayList<>();
        this.categoryId = categoryId;
        LogUtils.e("MusicEffectMgr", "EffectMgr: " + categoryId);
    }

    /**
     * A model from the previous load is reused when its id reappears, with its path, name and
     * favorite state refreshed. The finally block swaps in the new map even on an early return or
     * exception, so an empty id list leaves the full view empty.
     */
    private void loadEffects(Context context, int languageId, int categoryId, long flags, long filter) {
        synchronized (this) {
            this.favoriteEffects.clear();
            this.allIds.clear();
            this.favoriteIds.clear();
            LongSparseArray<MusicEffectInfoModel> newEffects = new LongSparseArray<>();
            ArrayList<Long> templateIds;
            try {
                TemplateManager templateManager = TemplateManager.getInstance();
                templateIds = templateManager.getTemplateIds(categoryId, flags, filter);
                if ((templateIds == null) || (templateIds.size() == 0)) {
                    return;
                }

                int count = templateIds.size();
                for (int j = 0; j < count; j++) {
                    long templateId = templateIds.get(j);
                    MusicEffectInfoModel model = (MusicEffectInfoModel) this.effectsByPath.get(templateId);
                    String path = templateManager.getTemplatePath(templateId);
                    if (model == null) {
                        model = new MusicEffectInfoModel(templateId, path);
                        // New models get a name and favorite state only for positive ids.
                        if (templateId > 0L) {
                            model.mName = templateManager.getTemplateName(templateId, languageId);
                            model.mFavorite = templateManager.getFavoriteState(templateId);
                        }


                    } else {
                        this.effectsByPath.remove(templateId);
                        model.mPath = path;
                        model.mFavorite = templateManager.getFavoriteState(templateId);
                        model.mName = templateManager.getTemplateName(templateId, languageId);
                    }

                    this.allIds.add(templateId);
                    newEffects.put(templateId, model);
                    // Preset templates join the favorites view alongside those marked favorite.
                    if ((templateManager.isFavoriteTemplate(templateId)) || (templateManager.isPresetTemplate(templateId))) {
                        this.favoriteEffects.put(templateId, model);
                        this.favoriteIds.add(templateId);
                    }
                }

                templateIds.clear();
                return;
            } finally {
                this.effectsByPath.clear();
                this.effectsByPath = newEffects;
            }
        }
    }

    private ArrayList<Long> currentIds() {
        ArrayList<Long> result;
        if (this.favoritesOnly) {
            result = this.favoriteIds;
        } else {
            result = this.allIds;
        }
        return result;
    }

    private LongSparseArray<MusicEffectInfoModel> currentMap() {
        LongSparseArray<MusicEffectInfoModel> result;
        if (this.favoritesOnly) {
            result = this.favoriteEffects;
        } else {
            result = this.effectsByPath;
        }
        return result;
    }

    public static long getTemplateIdByName(String effectName) {
        return TemplateManager.getInstance().getTemplateID(effectName);
    }

    /**
     * The bounds check uses the active map's size, and the position then indexes the matching id
     * list. Example: with favorites-only on and favoriteIds [7, 12], position 1 gives id 12 and
     * the favorites map's model for 12.
     */
    public MusicEffectInfoModel getModel(int position) {
        MusicEffectInfoModel model = null;
        synchronized (this) {
            if ((position >= 0) && (position < getCount())) {
                Long templateId = (Long) currentIds().get(position);
                model = (MusicEffectInfoModel) currentMap().get(templateId.longValue());
                TemplateItemData itemData = TemplateManager.getInstance().getTemplateItemData(templateId);
                if ((itemData != null) && (model != null)) {
                    // Any non-zero nFromType counts as downloaded.
                    model.setDownloaded(itemData.nFromType != 0);
                    model.setbNeedDownload(itemData.shouldOnlineDownload());
                    model.setmConfigureCount(itemData.nConfigureCount);
                }
            }
            return model;
        }
    }

    /**
     * Null when the position is out of range or no model exists; getName behaves the same.
     */
    public String getPath(int position) {
        MusicEffectInfoModel model = getModel(position);
        if (model == null) {
            return null;
        }
        return model.mPath;
    }

    public String getName(int position) {
        MusicEffectInfoModel model = getModel(position);
        if (model == null) {
            return null;
        }
        return model.mName;
    }

    /**
     * Same as initWithFlags with a filter of 0.
     */
    public void init(Context context, long value1, long flags) {
        synchronized (this) {
            initWithFlags(context, value1, flags, 0L);
        }
    }

    /**
     * A null context returns before anything changes. The view flag is set only after the load,
     * and the elapsed milliseconds are logged.
     */
    public void initWithFlags(Context context, long value1, long flags, long filter) {
        synchronized (this) {
            long curTime = System.currentTimeMillis();
            if (context == null) {
                return;
            }
            int languageId = LanguageUtils.getLanguageId(Constants.getLocale());
            this.flags = flags;
            loadEffects(context, languageId, this.categoryId, this.flags, filter);
            this.favoritesOnly = ((flags & 0x20000) != 0L);
            curTime = System.currentTimeMillis() - curTime;
            LogUtils.e("MusicEffectMgr", "EffectMgr.init(" + this.categoryId + ") cost:" + curTime);
        }
    }

    /**
     * Counts the active map, not the id list, so after unInit this returns 0 even though the id
     * lists remain.
     */
    public int getCount() {
        synchronized (this) {
            LongSparseArray<MusicEffectInfoModel> effectArray = currentMap();
            return effectArray == null ? 0 : effectArray.size();
        }
    }

    /**
     * Returns at once when the full map is already empty. Otherwise it clears both maps but keeps
     * the id lists and the view flag.
     */
    public void unInit(boolean keepCache) {
        int effectCount = 0;
        synchronized (this) {
            if (this.effectsByPath != null) {
                effectCount = this.effectsByPath.size();
            }
            if (effectCount == 0) {
                return;
            }
            this.effectsByPath.clear();
            this.favoriteEffects.clear();
            LogUtils.e("MusicEffectMgr", "unInit:" + this.categoryId);
        }
    }
}
