/*
 * Searches music by keyword across local device audio and the audio entries stored in the template
 * database. search builds an RxJava chain that loads local audio once and caches it, then appends
 * the database entries when a DAO exists, or keeps only the local list if that query fails. It
 * then keeps the entries whose name or author contains the keywords, ignoring case. The
 * constructor also builds an unencrypted file cache under the key SearchMusicHistory.
 */
package com.taltalia.myeditor.explorer.musiceditor.data;

import android.text.TextUtils;

import com.taltalia.myeditor.VivaBaseApplication;
import com.taltalia.myeditor.common.filecache.FileCacheV2;
import com.taltalia.myeditor.explorer.musiceditor.support.MusicAudioHelper;
import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.db.TemplateDBFactory;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import io.reactivex.Observable;
import io.reactivex.functions.Function;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import com.google.gson.reflect.TypeToken;

public class MusicSearcher {

    private FileCacheV2<List<String>> historyCache;
    private List<String> searchHistory;
    /**
     * Local audio is loaded on the first search and reused afterwards; an empty result counts as
     * not loaded, so the next search scans again.
     */
    private List<DBTemplateAudioInfo> cachedMusic;

    public MusicSearcher() {
        // The anonymous TypeToken subclass keeps the generic List<String> type, which a plain
        // class literal would lose, so the cache can deserialize lists of strings.
        Type listType = new TypeToken<List<String>>() {
        }.getType();
        historyCache = new FileCacheV2.Builder<>(VivaBaseApplication.getInstance()
                .getApplicationContext(), "SearchMusicHistory", listType).unEncrypted().build();
        searchHistory = new ArrayList<>();
    }

    public Observable<List<DBTemplateAudioInfo>> search(final String keywords) {
        // Nothing runs until something subscribes; the scan and the database work then happen on
        // whichever scheduler the subscriber chooses.
        return Observable.just(true)
                .map(new Function<Boolean, List<DBTemplateAudioInfo>>() {
                    @Override
                    public List<DBTemplateAudioInfo> apply(Boolean aBoolean) {
                        if (cachedMusic == null || cachedMusic.isEmpty()) {
                            cachedMusic = LocalMusicLoader.getInstance()
                                    .loadLocalAudio(VivaBaseApplication.getInstance());
                        }
                        return cachedMusic;
                    }
                })
                .flatMap(new Function() {
                    @Override
                    public Object apply(Object o) throws Exception {
                        return mergeWithRemote((List<DBTemplateAudioInfo>) o);
                    }

                    public Observable<? extends List<DBTemplateAudioInfo>> mergeWithRemote(
                            final List<DBTemplateAudioInfo> audioInfos) {
                        TemplateAudioDao audioDao = TemplateDBFactory.getInstance().getAudioDao();
                        if (audioDao == null) {
                            // Without a DAO, only a copy of the local list is passed on.
                            return Observable.just(new ArrayList<>(audioInfos));
                        }
                        return MusicAudioHelper.queryAudioInfos(audioDao,
                                "template/audio", 1)
                                .map(new Function<List<DBTemplateAudioInfo>, List<DBTemplateAudioInfo>>() {
                                    @Override
                                    public List<DBTemplateAudioInfo> apply(List<DBTemplateAudioInfo> remotes) {
                                        // Copying first stops the cached local list from gaining
                                        // the remote entries on every search; 5 local and 3 remote
                                        // entries give a new list of 8, while cachedMusic stays at
                                        // 5.
                                        List<DBTemplateAudioInfo> finalList = new ArrayList<>(audioInfos);
                                        finalList.addAll(remotes);
                                        return finalList;
                                    }
                                })
                                .onErrorReturn(new Function() {
                                    @Override
                                    public Object apply(Object o) throws Exception {
                                        return recover((Throwable) o);
                                    }

                                    public List<DBTemplateAudioInfo> recover(Throwable throwable) {
                                        if (audioInfos == null || audioInfos.isEmpty()) {
                                            return new ArrayList<DBTemplateAudioInfo>();
                                        }
                                        return new ArrayList<>(audioInfos);
                                    }
                                });
                    }

                })
                .map(new Function<List<DBTemplateAudioInfo>, List<DBTemplateAudioInfo>>() {
                    @Override
                    public List<DBTemplateAudioInfo> apply(final List<DBTemplateAudioInfo> audioInfos) {
                        List<DBTemplateAudioInfo> newData = new ArrayList<>();
                        for (DBTemplateAudioInfo audio : audioInfos) {
                            // The match is a case-insensitive substring test on name or author, so
                            // the keywords "rain" match the name "Summer Rain". Empty keywords
                            // match every entry that has a non-empty name or author.
                            if ((!TextUtils.isEmpty(audio.name) && audio.name.toLowerCase().contains(keywords.toLowerCase())) ||
                                    (!TextUtils.isEmpty(audio.author) && audio.author.toLowerCase().contains(keywords.toLowerCase()))) {
                                newData.add(audio);
                            }
                        }
                        return newData;
                    }
                });
    }
}
