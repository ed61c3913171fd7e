/*
 * Converts audio records between the database model and the API model, and builds an RxJava
 * pipeline that loads audio categories and their entries from a TemplateAudioDao. The pipeline
 * runs in three steps: it fetches the categories, reconciles them against a category list read
 * synchronously from FileCache, and then collects every entry of each remaining category into one
 * list. The two converters mirror each other, so a round trip keeps the paths in the same roles.
 * postMusicEvent hands a MusicOperation to the default EventBus for its subscribers.
 */
package com.taltalia.myeditor.explorer.musiceditor.support;

import com.taltalia.myeditor.R;
import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.filecache.FileCache;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicOperation;
import com.taltalia.myeditor.explorer.musiceditor.model2.MusicTrack;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategory;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioCategoryList;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;
import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;
import com.taltalia.myeditor.util2.TimeFormatter;

import io.reactivex.functions.Function;
import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

public class MusicAudioHelper {
    /**
     * Never returns null: a null input yields an empty TemplateAudioInfo. The stored musicFilePath
     * becomes audioUrl, and the stored audioUrl becomes originalUrl. toDbAudioInfo swaps them back
     * the same way.
     */
    public static TemplateAudioInfo toTemplateAudioInfo(DBTemplateAudioInfo dbAudioInfo) {
        TemplateAudioInfo audio = new TemplateAudioInfo();
        if (dbAudioInfo != null) {
            audio.index = dbAudioInfo.index;
            audio.album = dbAudioInfo.album;
            audio.audioUrl = dbAudioInfo.musicFilePath;
            audio.originalUrl = dbAudioInfo.audioUrl;
            audio.author = dbAudioInfo.author;
            audio.categoryIndex = dbAudioInfo.categoryId;
            audio.categoryName = dbAudioInfo.categoryName;
            audio.coverUrl = dbAudioInfo.coverUrl;
            audio.duration = dbAudioInfo.duration;
            audio.name = dbAudioInfo.name;
            audio.newFlag = dbAudioInfo.newFlag;
            // The stored order is narrowed to int by this cast.
            audio.order = (int) dbAudioInfo.order;
            audio.copyright = dbAudioInfo.copyRight;
        }
        return audio;
    }

    /**
     * Returns null when audioInfo is null. The category fields come from category when it is
     * given. Otherwise the category id stays the audio's own categoryIndex, and the category name
     * and order are left unset. createTime is stamped with the current wall-clock milliseconds on
     * every call.
     */
    public static DBTemplateAudioInfo toDbAudioInfo(TemplateAudioInfo audioInfo, TemplateAudioCategory category, int musicType, boolean isDownloaded) {
        DBTemplateAudioInfo dbAudioInfo = null;
        if (audioInfo != null) {
            dbAudioInfo = new DBTemplateAudioInfo();
            dbAudioInfo.index = audioInfo.index;
            dbAudioInfo.categoryId = audioInfo.categoryIndex;
            dbAudioInfo.coverUrl = audioInfo.coverUrl;
            dbAudioInfo.audioUrl = audioInfo.originalUrl;
            dbAudioInfo.name = audioInfo.name;
            dbAudioInfo.duration = audioInfo.duration;
            dbAudioInfo.author = audioInfo.author;
            dbAudioInfo.album = audioInfo.album;
            dbAudioInfo.newFlag = audioInfo.newFlag;
            dbAudioInfo.order = audioInfo.order;
            dbAudioInfo.copyRight = audioInfo.copyright;
            dbAudioInfo.musicType = musicType;
            dbAudioInfo.createTime = System.currentTimeMillis();
            if (category != null) {
                dbAudioInfo.categoryId = category.index;
                dbAudioInfo.categoryName = category.name;
                dbAudioInfo.categoryOrder = category.order;
            } else {
                dbAudioInfo.categoryId = audioInfo.categoryIndex;
            }
            dbAudioInfo.isDownloaded = isDownloaded;
            dbAudioInfo.musicFilePath = audioInfo.audioUrl;
            // Duration is divided by 1000 before formatting, so 95000 becomes 95. Integer division
            // drops the remainder, so 95999 also becomes 95.
            dbAudioInfo.timeStr = TimeFormatter.formatDuration(audioInfo.duration / 1000);
        }
        return dbAudioInfo;
    }

    // Reads the categories from the dao, orders them by the cached category list and concatenates their audio entries
    public static Observable<List<DBTemplateAudioInfo>> queryAudioInfos(final TemplateAudioDao audioDao, final String shortDir, final int type) {
        // Nothing runs until subscription. just(true) is only a trigger for the map chain, and
        // every dao and cache read happens on the subscribing thread.
        return Observable.just(true)
                .map(new Function<Boolean, List<TemplateAudioCategory>>() {
                    @Override
                    public List<TemplateAudioCategory> apply(Boolean aBoolean) {
                        if (audioDao == null) {
                            throw io.reactivex.exceptions.Exceptions.propagate(new MusicRxException(1));
                        }
                        // Type 2 is queried as dao type 1, and every other type is queried as 0.
                        List<TemplateAudioCategory> categoryList = audioDao.findCategoriesByType((type == 2 ? 1 : 0));
                        if (categoryList == null || categoryList.size() == 0) {
                            // Exceptions.propagate wraps the checked MusicRxException, so it
                            // reaches subscribers through onError with error code 1.
                            throw io.reactivex.exceptions.Exceptions.propagate(new MusicRxException(1));
                        }
                        return categoryList;
                    }
                }).map(new Function<List<TemplateAudioCategory>, List<TemplateAudioCategory>>() {
                    @Override
                    public List<TemplateAudioCategory> apply(List<TemplateAudioCategory> input) {
                        return MusicAudioHelper.filterCategories(input, shortDir);
                    }
                }).map(new Function<List<TemplateAudioCategory>, List<DBTemplateAudioInfo>>() {
                    @Override
                    public List<DBTemplateAudioInfo> apply(List<TemplateAudioCategory> categoryList) {
                        List<DBTemplateAudioInfo> audioInfoList = new ArrayList<>();
                        for (TemplateAudioCategory category : categoryList) {
                            // The category type is mapped the same way as in the first step, so
                            // categories and entries are queried with the same dao type.
                            List<DBTemplateAudioInfo> list = audioDao.findByCategoryAndType(category.index, (type == 2 ? 1 : 0));
                            if (list == null || list.size() == 0) {
                                // If even one category has no entries, the whole result fails. No
                                // partial list is emitted.
                                throw io.reactivex.exceptions.Exceptions.propagate(new Throwable("NO Cache"));
                            }
                            audioInfoList.addAll(list);
                        }
                        // If filterCategories returned an empty list because no cache exists, this
                        // emits an empty list rather than an error.
                        return audioInfoList;
                    }
                });
    }

    private static List<TemplateAudioCategory> filterCategories(final List<TemplateAudioCategory> categoryList, String shortDir) {
        // Blocking read of the category list cached under shortDir. When that cache is absent, the
        // result is an empty list.
        TemplateAudioCategoryList audioCategoryList = new FileCache.Builder<>(VivaBaseApplication.getInstance(),
                TemplateAudioCategoryList.class).setRelativeDir(shortDir)
                .setCacheKey("TemplateAudioCategoryList").build().getCacheSync();
        List<TemplateAudioCategory> resultList = new ArrayList<>();
        if (audioCategoryList == null) {
            return resultList;
        }
        TemplateAudioCategory otherCategory = null;
        // The output keeps the input order. Example: input [A, "0", B], with only A found in the
        // cache, gives [cached A, B, renamed "0"].
        for (int i = 0; i < categoryList.size(); i++) {
            TemplateAudioCategory audioCategory = categoryList.get(i);
            // prefer the cached category entry when present
            int pos = audioCategoryList.audioCategoryList.indexOf(audioCategory);
            if (pos >= 0 && pos < audioCategoryList.audioCategoryList.size()) {
                audioCategory = audioCategoryList.audioCategoryList.get(pos);
            } else {
                // A "0" category is only held back when it is missing from the cache. The name is
                // changed on the dao's own object, and if several "0" entries exist, only the last
                // one is kept.
                if ("0".equals(audioCategory.index)) {// uncategorized entries are renamed and moved to the end
                    audioCategory.name = VivaBaseApplication.getInstance().getResources().getString(R.string.xiaoying_str_ve_scenename_unknow);
                    otherCategory = audioCategory;
                    continue;
                }
            }
            resultList.add(audioCategory);
        }
        if (otherCategory != null) {
            resultList.add(otherCategory);
        }
        return resultList;
    }

    public static void postMusicEvent(String name, String categoryName, int type) {
        MusicTrack track = new MusicTrack();
        track.name = name;
        // The category name is carried in the track's author field.
        track.author = categoryName;
        MusicOperation op = new MusicOperation(track, type);
        org.greenrobot.eventbus.EventBus.getDefault().post(op);
    }
}
