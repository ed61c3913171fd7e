package com.taltalia.mobile.engine.project.db.entity;

/**
 * One row linking a project to a clip file it uses.
 */
public class QEDBClipRef {
    public Long _id;
    public long prj_id;
    public long clip_id;

    public QEDBClipRef() {
    }

    public QEDBClipRef(Long _id, long prj_id, long clip_id) {
        this._id = _id;
        this.prj_id = prj_id;
        this.clip_id = clip_id;
    }
}
