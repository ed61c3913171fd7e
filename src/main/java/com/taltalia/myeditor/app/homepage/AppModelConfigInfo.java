package com.taltalia.myeditor.app.homepage;

/**
 * One entry of the server's home/model configuration: title, description, image (content), the
 * todo it runs (eventType + eventContent), its kind and extra JSON (extend) and display extras.
 */
public class AppModelConfigInfo {

    public static class ExtendInfo {
        public String textColor;
        public String bgStartColor;
        public String bgEndColor;
        public String darkModeUrl;
    }

    public long id;
    public String title;
    public String desc;
    public String content;
    public int eventType;
    public String eventContent;
    public int type;
    public String extend;
    public ExtendInfo extendInfo;
    public int orderNo;
}
