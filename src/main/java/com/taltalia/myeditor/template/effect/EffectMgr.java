/*
 * Loads the templates of one template type from TemplateManager into models keyed by template id,
 * and serves them to callers by list position, with download state and thumbnails. Every reload
 * path (reloadByCondition, reloadWithFlag, reloadIfTemplateType) ends in init, which calls
 * loadEffects to rebuild two parallel views: all listed templates and the downloaded-or-installed
 * subset. Bit 0x20000 of the stored condition flags decides which view positions refer to, so
 * every position-based call depends on the last init. Most methods lock on this instance, and the
 * locks nest safely because Java monitors are reentrant.
 */
package com.taltalia.myeditor.template.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.taltalia.mobile.engine.base.locale.LocaleCodeUtil;
import com.taltalia.mobile.engine.model.effect.EffectInfoModel;
import com.taltalia.myeditor.common.LogUtils;
import com.taltalia.myeditor.sdk.display.jb.FilterConstants;
import com.taltalia.myeditor.sdk.model.TemplateConditionModel;
import com.taltalia.myeditor.sdk.model.editor.TemplateItemData;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import androidx.collection.LongSparseArray;
import xiaoying.engine.base.QStyle;

public class EffectMgr {
    /**
     * Thumbnails keyed by template path; soft references let the garbage collector reclaim bitmaps
     * under memory pressure.
     */
    private final Map<String, SoftReference<Bitmap>> thumbnailCache;
    /**
     * Ids of downloaded or installed templates, in load order; these give positions when
     * showFavoritesOnly is set.
     */
    private ArrayList<Long> downloadedIds;
    /**
     * Models for every loaded template, keyed by id; loadEffects replaces this table on every run,
     * reusing models whose ids are still listed.
     */
    private LongSparseArray<EffectInfoModel> effectModels = new LongSparseArray<>();
    /**
     * The subset of effectModels whose templates are downloaded or installed.
     */
    private LongSparseArray<EffectInfoModel> downloadedModels = new LongSparseArray<>();
    /**
     * Ids of all loaded templates in TemplateManager order; these give positions when
     * showFavoritesOnly is false.
     */
    private ArrayList<Long> effectIds = new ArrayList<>();
    /**
     * Stored by init so that reloadIfTemplateType can reload with the same group.
     */
    private long groupId = 0;
    /**
     * Set only by an init that had a context; cleared by unInit.
     */
    private boolean mbInited = false;
    private long conditionFlags = 0;
    /**
     * When true, positions and counts refer to the downloaded subset rather than to all templates.
     */
    private boolean showFavoritesOnly = false;
    /**
     * The constructor always overwrites this value; it filters the ids loadEffects requests and
     * the ids reloadIfTemplateType reacts to.
     */
    private int templateType = 4;

    public EffectMgr(int templateType) {
        this.downloadedIds = new ArrayList<>();
        // Access-ordered map whose removeEldestEntry keeps at most 30 entries: putting a 31st path
        // evicts the least recently read or written one. The synchronized wrapper lets
        // loadThumbnail use it without holding this instance's lock.
        this.thumbnailCache = Collections.synchronizedMap(new LinkedHashMap<String, SoftReference<Bitmap>>(30, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<String, SoftReference<Bitmap>> eldest) {
                return size() > 30;
            }
        });
        this.templateType = templateType;
        LogUtils.e("EffectMgr", "EffectMgr: " + templateType);
    }

    /**
     * Callers must hold the lock; init is the only caller.
     */
    private void loadEffects(Context context, int langId, int templateType, long conditionFlags,
                             long specialFlags, boolean refreshThumbnail, boolean onlyReadyForDownload) {
        synchronized (this) {
            this.downloadedModels.clear();
            this.effectIds.clear();
            this.downloadedIds.clear();

            LongSparseArray<EffectInfoModel> newModelTable = new LongSparseArray<EffectInfoModel>();
            try {
                TemplateManager tmpflyMgr = TemplateManager.getInstance();
                ArrayList<Long> templateIDList = tmpflyMgr.getTemplateIdList(templateType,
                        conditionFlags, specialFlags);
                if (templateIDList == null || templateIDList.size() == 0) {
                    // The finally block still runs here, so an empty id list leaves effectModels
                    // as an empty table and every view empty.
                    return;
                }

                final int size = templateIDList.size();
                for (int i = 0; i < size; i++) {
                    long templateId = templateIDList.get(i);
                    // With onlyReadyForDownload, templates that still need an online download are
                    // left out of both views.
                    if (onlyReadyForDownload && TemplateManager.getInstance().needsOnlineDownload(templateId)) {
                        continue;
                    }

                    // reuse the model from the previous load when present
                    EffectInfoModel effectModel = this.effectModels.get(templateId);
                    String templatePath = tmpflyMgr.getTemplatePath(templateId);

                    // New models get a name and favorite flag only for positive ids, while reused
                    // models always have path, name and favorite refreshed.
                    if (effectModel == null) {
                        effectModel = new EffectInfoModel(templateId, templatePath);
                        if (templateId > 0) {
                            effectModel.mName = tmpflyMgr.getTemplateName(templateId, langId);
                            effectModel.mFavorite = tmpflyMgr.getFavorite(templateId);
                        }
                    } else {
                        // Each reused model is taken out of the old table; whatever remains there
                        // belongs to templates no longer listed and is discarded by the clear in
                        // finally.
                        this.effectModels.remove(templateId);
                        effectModel.mPath = templatePath;
                        effectModel.mFavorite = tmpflyMgr.getFavorite(templateId);
                        effectModel.mName = tmpflyMgr.getTemplateName(templateId, langId);
                    }

                    this.effectIds.add(Long.valueOf(templateId));
                    newModelTable.put(templateId, effectModel);

                    // Downloaded or installed templates also go into the subset used when
                    // showFavoritesOnly is set.
                    if (tmpflyMgr.isDownloaded(templateId)
                            || tmpflyMgr.isInstalled(templateId)) {
                        this.downloadedModels.put(templateId, effectModel);
                        this.downloadedIds.add(Long.valueOf(templateId));
                    }
                }
                templateIDList.clear();
            } finally {
                // Swapping the table in finally means an exception part-way through still leaves
                // effectModels holding the models processed so far.
                this.effectModels.clear();
                this.effectModels = newModelTable;
            }
        }
    }

    private ArrayList<Long> visibleIds() {
        return this.showFavoritesOnly ? this.downloadedIds : this.effectIds;
    }

    private LongSparseArray<EffectInfoModel> visibleModels() {
        LongSparseArray<EffectInfoModel> result = this.showFavoritesOnly ? this.downloadedModels
                : this.effectModels;
        return result;
    }

    public static String getPathById(long templateId) {
        return TemplateManager.getInstance().getTemplatePath(templateId);
    }

    public EffectInfoModel getModel(int position) {
        synchronized (this) {
            // The bound comes from the visible model count, so position -1 from a failed index
            // lookup returns null here.
            if (position < 0 || position >= getCount()) {
                return null;
            }
            Long templateId = visibleIds().get(position);
            EffectInfoModel model = visibleModels().get(templateId);
            TemplateItemData tid = TemplateManager.getInstance()
                    .getTemplateItemData(templateId);
            if (tid != null && model != null) {
                // Each read refreshes the shared model's downloaded, need-download and
                // configure-count fields from the template's current item data.
                model.setDownloaded(tid.nFromType != 0);

                model.setbNeedDownload(tid.shouldOnlineDownload());
                model.setmConfigureCount(tid.nConfigureCount);
            }
            return model;
        }
    }

    /** Same as getModel, as the photo MV start reads the installed themes. */
    public EffectInfoModel getEffectInfo(int position) {
        return getModel(position);
    }

    public String getPath(int position) {
        EffectInfoModel model = getModel(position);
        return model == null ? null : model.mPath;
    }

    public String getName(int position) {
        EffectInfoModel model = getModel(position);
        return model == null ? null : model.mName;
    }

    public int indexOfPath(String pathName) {
        synchronized (this) {
            ArrayList<Long> ids = visibleIds();
            if (ids == null || ids.isEmpty()) {
                return -1;
            }
            if (TextUtils.isEmpty(pathName)) {
                return -1;
            }

            try {
                for (int i = 0, len = ids.size(); i < len; i++) {
                    EffectInfoModel model = visibleModels().get(ids.get(i));
                    // A model with a null path throws here; the catch turns that into -1.
                    if (model != null && model.mPath.equals(pathName)) {
                        return i;
                    }
                }
            } catch (Exception ex) {
                return -1;
            }
        }
        return -1;
    }

    public String getNameByPath(String pathName) {
        // An unknown path gives index -1, so the name is null.
        return getName(indexOfPath(pathName));
    }

    public long getTemplateId(int position) {
        synchronized (this) {
            EffectInfoModel model = getModel(position);
            if (model == null) {
                // Out-of-range positions give -1 rather than an id.
                return -1;
            }
            return model.mTemplateId;
        }
    }

    public static long getTemplateIdByPath(String filePath) {
        return TemplateManager.getInstance().getTemplateID(filePath);
    }

    public Bitmap getThumbnail(int position) {
        return loadThumbnail(position, FilterConstants.THUMBNAIL_WIDTH, FilterConstants.THUMBNAIL_HEIGHT);
    }

    /**
     * A null model gives 0. Example: isPhoto false, isShowDefault true, layout mode 2 gives
     * 0x100000 | 0x10000000 | 2 = 0x10100002; layout modes other than 1, 2, 4, 8 and 16 add no
     * bit. None of these bits is 0x20000, so condition-based reloads always show all templates.
     */
    public long buildConditionFlags(TemplateConditionModel conditionModel) {
        long conditionFlags = 0x0L;
        if (conditionModel != null) {
            if (!conditionModel.isPhoto) {
                conditionFlags |= 0x100000L;
            }
            if (!conditionModel.isShowDefault) {
                conditionFlags |= 0x10000L;
            }
            conditionFlags |= 0x10000000L;
            switch (conditionModel.mLayoutMode) {
                case 1:
                    conditionFlags |= 1L;
                    break;
                case 2:
                    conditionFlags |= 2L;
                    break;
                case 4:
                    conditionFlags |= 4L;
                    break;
                case 8:
                    conditionFlags |= 8L;
                    break;
                case 16:
                    conditionFlags |= 16L;
                    break;
            }
        }
        return conditionFlags;
    }

    public void init(Context context, long groupId, long conditionFlags,
                     long specialFlags, boolean refreshThumb, boolean onlyReadyForDownload) {
        synchronized (this) {
            long start = System.currentTimeMillis();
            // With a null context nothing changes, including mbInited and the stored flags.
            if (context != null) {
                // The language id derived from the current locale selects which localized template
                // names loadEffects stores.
                int langId = LocaleCodeUtil.getLanguageId(context.getResources()
                        .getConfiguration().locale);
                this.conditionFlags = conditionFlags;
                loadEffects(context, langId,
                        templateType,
                        conditionFlags, specialFlags,
                        refreshThumb, onlyReadyForDownload);
                this.groupId = groupId;
                this.mbInited = true;
                // The view choice is set after loading, so both views are filled before positions
                // switch to either one.
                this.showFavoritesOnly = (0x20000L & this.conditionFlags) != 0;
                LogUtils.e("EffectMgr", "init(" + templateType + ") cost:"
                        + (System.currentTimeMillis() - start));
            }
        }
    }

    public void reload(Context context, long groupId, long conditionFlags,
                       boolean refreshThumb) {
        synchronized (this) {
            // Special flags are always 0 on this path.
            init(context, groupId, conditionFlags, 0, refreshThumb,
                    false);
        }
    }

    public void reloadWithFlag(Context context, long groupId, long conditionFlags,
                               boolean refreshThumb, boolean onlyReadyForDownload) {
        synchronized (this) {
            init(context, groupId, conditionFlags, 0, refreshThumb,
                    onlyReadyForDownload);
        }
    }

    /** init with the flags of a condition model (as reloadByCondition, for a first load). */
    public void init(Context context, long groupId, TemplateConditionModel model, boolean refreshThumb) {
        reloadByCondition(context, groupId, model, refreshThumb);
    }

    public void reloadByCondition(Context context, long groupId,
                                  TemplateConditionModel model, boolean refreshThumb) {
        synchronized (this) {
            reload(context, groupId, buildConditionFlags(model),
                    refreshThumb);
        }
    }

    public void reloadByConditionWithFlag(Context context, long groupId,
                                          TemplateConditionModel model, boolean refreshThumb, boolean onlyReadyForDownload) {
        synchronized (this) {
            reloadWithFlag(context, groupId,
                    buildConditionFlags(model), refreshThumb, onlyReadyForDownload);
        }
    }

    public void reloadIfTemplateType(Context context, long tmpId, boolean refreshThumb, boolean onlyReadyForDownload) {
        synchronized (this) {
            // Only reacts after a successful init; the reload reuses the stored group and
            // condition flags but resets special flags to 0.
            if (context == null || !this.mbInited) {
                return;
            }
            if (QStyle.QTemplateIDUtils.getTemplateType(tmpId) == templateType) {
                reloadWithFlag(context, this.groupId, this.conditionFlags, refreshThumb, onlyReadyForDownload);
            }
        }
    }

    public Bitmap loadThumbnail(int position, int width, int height) {
        EffectInfoModel model = this.getModel(position);
        if (model == null) {
            return null;
        }

        SoftReference<Bitmap> ref = thumbnailCache.get(model.mPath);
        if (ref != null) {
            Bitmap cached = ref.get();
            // A cleared soft reference or a recycled bitmap falls through to a fresh load from
            // TemplateManager.
            if (cached != null && !cached.isRecycled()) {
                return cached;
            }
        }

        Bitmap result = TemplateManager.getInstance()
                .getTemplateThumbnail(model.mTemplateId, width, height);

        // A null thumbnail is not cached, so the next call tries again.
        if (result != null) {
            thumbnailCache.put(model.mPath, new SoftReference<>(result));
        }

        return result;
    }

    public EffectInfoModel getDefaultModel() {
        long templateId = 432345564227567616L;
        // Reads the visible view without taking the lock; returns null if that id was not loaded
        // or is hidden by the downloaded-only view. Unlike getModel, only the need-download flag
        // is refreshed.
        EffectInfoModel model = visibleModels().get(templateId);
        TemplateItemData tid = TemplateManager.getInstance()
                .getTemplateItemData(templateId);
        if (tid != null && model != null) {
            model.setbNeedDownload(tid.shouldOnlineDownload());
        }
        return model;
    }

    public EffectInfoModel getAlternateDefaultModel() {
        long templateId = 288230376151711744L;
        EffectInfoModel model = visibleModels().get(templateId);
        TemplateItemData tid = TemplateManager.getInstance()
                .getTemplateItemData(templateId);
        if (tid != null && model != null) {
            model.setbNeedDownload(tid.shouldOnlineDownload());
        }
        return model;
    }

    /**
     * Returns the first position whose model needs no download, or 0 when there is none or the
     * list is empty. Example: positions 0 and 1 need a download and 2 does not, so the result is
     * 2.
     */
    public int getFirstReadyIndex() {
        int count = getCount();
        int readyIndex = 0;

        for (int i = 0; i < count; i++) {
            EffectInfoModel model = getModel(i);
            if (model == null) {
                continue;
            }
            if (!model.isbNeedDownload()) {
                readyIndex = i;
                break;
            }
        }

        if (readyIndex < 0) {
            readyIndex = 0;
        }

        return readyIndex;
    }

    public EffectInfoModel getModelById(long templateId) {
        synchronized (this) {
            // An unknown id gives index -1, which getModel turns into null.
            return getModel(indexOfId(templateId));
        }
    }

    public int indexOfId(long templateId) {
        synchronized (this) {
            ArrayList<Long> ids = visibleIds();

            if (ids == null || ids.isEmpty()) {
                return -1;
            }

            for (int i = 0, len = ids.size(); i < len; i++) {
                // Comparing a Long with a long unboxes it, so this compares values, not object
                // identity.
                if (ids.get(i) == templateId) {
                    return i;
                }
            }
            return -1;
        }
    }

    public Bitmap getThumbnailById(long templateId) {
        return getThumbnail(indexOfId(templateId));
    }

    public int getCount() {
        LongSparseArray<EffectInfoModel> models = visibleModels();
        // Positions are checked against this count in getModel, so the visible id list and model
        // table must stay the same size.
        return models == null ? 0 : models.size();
    }

    public void unInit() {
        synchronized (this) {
            unInit(false);
        }
    }

    public void unInit(boolean force) {
        synchronized (this) {
            mbInited = false;
            // When no models are loaded this returns before touching the subset table or thumbnail
            // cache, though mbInited is already cleared.
            if (this.effectModels == null || this.effectModels.size() == 0) {
                return;
            }

            // The id lists are kept, but with the model tables empty getCount is 0 and every
            // position lookup returns null until the next init.
            this.effectModels.clear();
            this.downloadedModels.clear();

            if (!thumbnailCache.isEmpty()) {
                thumbnailCache.clear();
            }

            LogUtils.e("EffectMgr", "unInit:" + templateType);
        }
    }
}
