package com.taltalia.mobile.engine.model;

/**
 * A clip recorded into a picture-in-picture template: the file, the template, which of the
 * template's sources (regions) it fills, how many sources the template has, and its index among
 * that source's clips.
 */
public class DataPIPIItem {
    public String filePath;
    public long lTemplateID;
    public int sourceIndex;
    public int sourceCount;
    public int clipIndex;
}
