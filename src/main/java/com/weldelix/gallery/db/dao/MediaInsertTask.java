/*
 * Runnable that saves a captured list through MediaDaoImpl.saveEach, letting saveAll run all those
 * saves inside one session transaction.
 */
package com.weldelix.gallery.db.dao;

import java.util.List;

class MediaInsertTask implements Runnable {
    private final MediaDaoImpl dao;
    private final List mediaList;

    public MediaInsertTask(MediaDaoImpl dao, List mediaList) {
        this.dao = dao;
        this.mediaList = mediaList;
    }

    @Override
    public void run() {
        dao.saveEach(mediaList);
    }
}
