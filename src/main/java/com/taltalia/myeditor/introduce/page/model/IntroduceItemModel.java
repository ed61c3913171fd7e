/*
 * Holds one introduction page, either filled by Gson from the keys named in each SerializedName or
 * built by the full constructor. The media list starts empty, so a page without media has a list
 * rather than null.
 */
package com.taltalia.myeditor.introduce.page.model;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * An introduction page: title, description, its media and the todo its button runs.
 */
public class IntroduceItemModel {
    @SerializedName("title")
    private String title;
    @SerializedName("desc")
    private String desc;
    @SerializedName("todoCode")
    private int todoCode;
    @SerializedName("todoContent")
    private String todoContent;
    @SerializedName("mediaItems")
    private ArrayList<IntroduceMediaItem> mediaItems = new ArrayList<>();

    public IntroduceItemModel() {
    }

    public IntroduceItemModel(String title, String desc, int todoCode, String todoContent, ArrayList<IntroduceMediaItem> mediaItems) {
        this.title = title;
        this.desc = desc;
        this.todoCode = todoCode;
        this.todoContent = todoContent;
        // A null argument keeps the empty default list. The field can then be null only if Gson
        // reads an explicit null, and getMediaItems covers that case.
        if (mediaItems != null) {
            this.mediaItems = mediaItems;
        }
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public int getTodoCode() {
        return todoCode;
    }

    public String getTodoContent() {
        return todoContent;
    }

    /**
     * When the field is null, this returns a new empty list that is not stored, so adding to it
     * does not change the model.
     */
    public ArrayList<IntroduceMediaItem> getMediaItems() {
        return mediaItems == null ? new ArrayList<IntroduceMediaItem>() : mediaItems;
    }
}
