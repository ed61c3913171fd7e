/*
 * Entity holding a clip's row id and URL as public fields, also reachable through getters and
 * setters. The boxed Long id may be null, because addClip leaves it unset before inserting.
 * toString prints both fields.
 */
package com.taltalia.mobile.engine.project.db.entity;

public class QEDBClip {
    public Long _id;
    public String url;

    public QEDBClip() {
    }

    public QEDBClip(Long _id, String url) {
        this._id = _id;
        this.url = url;
    }

    public String getUrl() {
        return this.url;
    }

    public Long get_id() {
        return this._id;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Override
    public String toString() {
        return "DBClip{" +
                "_id=" + _id +
                ", url='" + url + '\'' +
                '}';
    }
}
