/*
 * Wraps the template audio DAO for saving, listing and deleting audio entries. The DAO is fetched
 * once when the class loads. It is shared by the coroutine-style methods, which do their work at
 * once and never suspend, and by their static counterparts.
 */
package com.taltalia.myeditor.explorer.musiceditor.data;

import com.taltalia.myeditor.template.data.dao.TemplateAudioDao;
import com.taltalia.myeditor.template.data.db.TemplateDBFactory;
import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
public final class TemplateAudioRepository {

    public static final TemplateAudioRepository instance;
    private static final TemplateAudioDao audioDao;

    static {
        TemplateAudioRepository templateAudioRepository = new TemplateAudioRepository();
        instance = templateAudioRepository;
        TemplateDBFactory factory = TemplateDBFactory.getInstance();
        Intrinsics.checkNotNullExpressionValue(factory, "TemplateDBFactory.getInstance()");
        TemplateAudioDao dao = factory.getAudioDao();
        Intrinsics.checkNotNullExpressionValue(dao, "TemplateDBFactory.getInstance().audioDao");
        audioDao = dao;
    }

    private TemplateAudioRepository() {
    }

    /**
     * The continuation is ignored; the save runs synchronously on the calling thread and Unit is
     * returned as the finished result.
     */
    public final Object saveAudio(DBTemplateAudioInfo audioInfo, Continuation<? super Unit> continuation) {
        audioDao.save(audioInfo);
        return Unit.INSTANCE;
    }

    public final Object loadAudioList(int type, Continuation<? super List<? extends DBTemplateAudioInfo>> continuation) {
        // Returns the DAO's list directly instead of suspending.
        return audioDao.findByTypeSortedByCreateTime(type);
    }

    public final Object removeAudio(String index, Continuation<? super Unit> continuation) {
        // Deletes by the string index key.
        audioDao.deleteByIndex(index);
        return Unit.INSTANCE;
    }

    /** The same work for Kotlin callers, which reach the object's members as TemplateAudioRepository.x(...). */
    public static void saveAudio(DBTemplateAudioInfo audioInfo) {
        audioDao.save(audioInfo);
    }

    public static List<? extends DBTemplateAudioInfo> loadAudioList(int type) {
        return audioDao.findByTypeSortedByCreateTime(type);
    }

    public static void removeAudio(String index) {
        audioDao.deleteByIndex(index);
    }
}
