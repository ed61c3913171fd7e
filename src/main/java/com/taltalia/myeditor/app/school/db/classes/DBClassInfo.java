package com.taltalia.myeditor.app.school.db.classes;

/**
 * A course video of a label, kept in the school database so the first page shows offline.
 */
public class DBClassInfo {
    public Long id;
    public int labelId;
    public String puid;
    public String ver;
    public String auid;
    public String extend;
    public String desc;
    public String ayid;
    public int useCount;
    public String title;
    public String userName;
    public int studioGrade;
    public String coverUrl;
    public String videoUrl;
    public String logoUrl;
    public String keywordsJson;
    public String webUrl;
}
