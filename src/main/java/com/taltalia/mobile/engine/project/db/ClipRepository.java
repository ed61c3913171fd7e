/*
 * Stores clip URLs and maps between a clip's row id and its URL. addClip inserts a row and returns
 * its generated key. getIdByUrl and getUrlById return -1 or null when no row matches. saveClips
 * and getAllClips print any exception instead of throwing it.
 */
package com.taltalia.mobile.engine.project.db;

import com.taltalia.mobile.engine.db.QEDBClipDao;
import com.taltalia.mobile.engine.db.DaoSession2;
import com.taltalia.mobile.engine.project.db.entity.QEDBClip;

import java.util.List;

public class ClipRepository{
    private QEDBClipDao clipDao;

    public ClipRepository(DaoSession2 session){
        clipDao = session.getClipDao();
    }

    public void saveClips(List<QEDBClip> clips) {
        try {
            clipDao.insertOrReplaceInTx(clips);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    public List<QEDBClip> getAllClips() {
        try {
            return clipDao.queryBuilder().build().list();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failed read gives null rather than an empty list.
        return null;
    }

    public String getUrlById(long id){
        List<QEDBClip> clips = clipDao.queryBuilder().where(QEDBClipDao.Properties._id.eq(id)).build().list();
        return clips != null && clips.size() > 0 ? clips.get(0).url : null;
    }

    public void deleteClipById(long id){
        clipDao.deleteByKey(id);
    }

    public long addClip(String url){
        QEDBClip clip = new QEDBClip();
        clip.url = url;
        return clipDao.insert(clip);
    }

    public long getIdByUrl(String url){
        List<QEDBClip> clips = clipDao.queryBuilder().where(QEDBClipDao.Properties.Url.eq(url)).build().list();
        // If several rows share the URL, the first row returned supplies the id.
        return clips != null && clips.size() > 0 ? clips.get(0)._id : -1;
    }
}
