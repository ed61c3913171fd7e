package com.weldelix.mediasourcelib.model;

/**
 * A category of the template music library (one tab of the template gallery): its class code
 * (index), name, cover, sort order and copyright flag, as AudioResponseMapper reads them from the
 * server's class list. The template title bar shows one tab per category.
 */
public class AudioCategory {

    private String index;
    private String name;
    private String coverUrl;
    private int order;
    private int copyrightFlag;

    public String getIndex() {
        return index;
    }

    public void setIndex(String index) {
        this.index = index;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public int getOrder() {
        return order;
    }

    public void setOrder(int order) {
        this.order = order;
    }

    public int getCopyrightFlag() {
        return copyrightFlag;
    }

    public void setCopyrightFlag(int copyrightFlag) {
        this.copyrightFlag = copyrightFlag;
    }
}
