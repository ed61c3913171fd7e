/*
 * Pairs a search keyword string with a list of database audio records; both public fields start
 * null and are assigned directly.
 */
package com.taltalia.myeditor.explorer.musiceditor.model;

import com.taltalia.myeditor.template.data.db.model.DBTemplateAudioInfo;

import java.util.List;

public class SearchMusicModel {
    public String keywords;
    public List<DBTemplateAudioInfo> dataList;
}
