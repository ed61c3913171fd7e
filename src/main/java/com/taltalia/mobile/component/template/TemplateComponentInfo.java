package com.taltalia.mobile.component.template;

import java.util.List;

/**
 * What the app knows about one template: id, type, title, category, version, layouts, stream
 * size, whether it still needs downloading, configuration count, extra info and the ids of the
 * stickers it contains.
 */
public class TemplateComponentInfo {
    public long ttidLong;
    public int templateType;
    public String title;
    public int catagoryID;
    public int version;
    public int layoutFlag;
    public int streamWidth;
    public int streamHeight;
    public boolean needDownload;
    public int configureCount;
    public String extraInfo;
    public List<Long> subPasterIds;
}
