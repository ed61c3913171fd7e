/*
 * Plain record pairing a nullable Long _id with a ttid string; TemplateActionRepositoryImpl looks
 * rows up by ttid and skips inserting ones whose ttid is null or empty.
 */
package com.taltalia.myeditor.templatex.db.entity;

import com.weldelix.annotation.Feature;

@Feature(description = "TemplateActionInfo")
public class TemplateActionInfo {
    @Feature(name = "_id", hidden = true)
    public Long _id;
    @Feature(name = "ttid")
    public String ttid;

    public TemplateActionInfo() {

    }

    public TemplateActionInfo(Long _id, String ttid) {
        this._id = _id;
        this.ttid = ttid;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public String getTtid() {
        return ttid;
    }

    public void setTtid(String ttid) {
        this.ttid = ttid;
    }
}
