package com.taltalia.myeditor.router.banner;

import java.io.Serializable;

/**
 * One banner as the app shows and caches it (built from a BannerResult of the server).
 */
public class BannerInfo implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public int pageType;
    /** Banners are shown in ascending order of this number. */
    public int orderNum;
    public int contentType;
    public String strContentTitle;
    public String strDesc;
    /** The image or video shown. */
    public String strContentUrl;
    /** The todo a tap runs; 0 for none. */
    public int todoType;
    public String strTodoContent;

    public BannerInfo() {
    }
}
