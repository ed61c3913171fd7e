package com.taltalia.myeditor.app.school.db.template;

/**
 * A template shown in the course tab, kept in the school database.
 */
public class TemplateItemInfo {
    public Long id;
    public String templateCode;
    public String title;
    public String coverUrl;
    public String extend;
}
