package com.taltalia.myeditor.module.iap.business.goods.domestic;

public class TodoCard {
    public String badge;
    public String iconUrl;
    public String linkUrl;
    public String title;
    public int    todoCode;

    public TodoCard(String iconUrl, String linkUrl, String title) {
        this.iconUrl = iconUrl;
        this.linkUrl = linkUrl;
        this.title = title;
    }
}
