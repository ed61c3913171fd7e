/*
 * Links projects to clips through reference rows held by a DAO taken from the session passed to
 * the constructor. setReference both creates and removes links, and -1 for either id widens a
 * removal to all rows matching the other id. countByClipId and getClipIdsByProjectId read the
 * links. adoptOrphanClips reassigns rows stored under a placeholder project id to a real project.
 */
package com.taltalia.mobile.engine.project.db;

import com.taltalia.mobile.engine.db.QEDBClipRefDao;
import com.taltalia.mobile.engine.db.DaoSession2;
import com.taltalia.mobile.engine.project.db.entity.QEDBClipRef;

import java.util.ArrayList;
import java.util.List;

public class ClipRefRepository{

    private QEDBClipRefDao clipRefDao;

    public ClipRefRepository(DaoSession2 session){
        clipRefDao = session.getClipRefDao();
    }

    /**
     * A true isExist inserts a new row without looking for an existing one, so repeated calls
     * store duplicate links. A false isExist with both ids given removes one matching row. With
     * only prj_id given it removes every row of that project, and with only clip_id given every
     * row of that clip. When both ids are -1 nothing happens.
     */
    public void setReference(long prj_id, long clip_id, boolean isExist) {
        if(isExist){
            QEDBClipRef clipRef = new QEDBClipRef();
            clipRef.prj_id = prj_id;
            clipRef.clip_id = clip_id;
            clipRefDao.insert(clipRef);
        }else{
            if(prj_id != -1 && clip_id != -1){
                List<QEDBClipRef> refs = clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Prj_id.eq(prj_id),QEDBClipRefDao.Properties.Clip_id.eq(clip_id)).list();
                if(refs != null && refs.size() > 0){
                    // Only the first match goes, so with two rows for (5, 7) one remains and
                    // countByClipId(7) drops from 2 to 1.
                    clipRefDao.delete(refs.get(0));
                }
            }else if(prj_id != -1){
                // Runs the delete in SQL and leaves entities already loaded by this DAO attached
                // to its cache.
                clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Prj_id.eq(prj_id)).buildDelete().executeDeleteWithoutDetachingEntities();
            }else if(clip_id != -1){
                clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Clip_id.eq(clip_id)).buildDelete().executeDeleteWithoutDetachingEntities();
            }
        }
    }

    public int countByClipId(long clipId){
        // The count comes back as a long and is narrowed to int.
        return (int)clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Clip_id.eq(clipId)).count();
    }
    public ArrayList<Long> getClipIdsByProjectId(long prjId) {
        List<QEDBClipRef> refs = clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Prj_id.eq(prjId)).build().list();
        ArrayList<Long> ids = new ArrayList<>();
        if (refs == null){
            return ids;
        }
        for (QEDBClipRef ref : refs) {
            // Duplicate links collapse while first-seen order is kept, so clip ids 3, 5, 3 yield
            // [3, 5].
            if (!ids.contains(ref.clip_id)) {
                ids.add(ref.clip_id);
            }
        }
        return ids;
    }

    // References stored with Integer.MAX_VALUE as project id are moved to the given project
    public void adoptOrphanClips(long newPrjId){
        List<QEDBClipRef> orphans = clipRefDao.queryBuilder().where(QEDBClipRefDao.Properties.Prj_id.eq(Integer.MAX_VALUE)).build().list();
        if(orphans != null){
            for(QEDBClipRef orphan : orphans){
                orphan.prj_id = newPrjId;
            }
            // All changed rows are written in one transaction. An empty list changes nothing.
            clipRefDao.updateInTx(orphans);
        }
    }
}
