/*
 * Holds one row of a music search list, where the view type picks one of four row kinds: a music
 * entry, a title, an expand row or a no-data row. Besides the type it keeps the row's audio
 * record, a title string and int fields for play state, download state, progress, a start time, a
 * position and an item state. Every field is plain mutable state with no checks, so any value a
 * caller sets, including null, is stored as it is.
 */
package com.taltalia.myeditor.explorer.musiceditor.model;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.myeditor.template.data.api.model.TemplateAudioInfo;

public final class MusicSearchModel implements MultiItemEntity {

    public static final Companion Companion = new Companion();
    public static final int TYPE_ITEM_MUSIC_DATA = 0;
    public static final int TYPE_ITEM_TITLE = 1;
    public static final int TYPE_ITEM_EXPAND = 2;
    public static final int TYPE_ITEM_NO_DATA = 3;

    /**
     * Backs getItemViewType too, and its default of 0 makes a new row a music data row.
     */
    @Override
    public int getItemType() {
        return itemViewType;
    }

    private int itemViewType;
    /**
     * The record starts as a new empty object and the title as an empty string, so both read
     * non-null until a setter stores null.
     */
    private TemplateAudioInfo data = new TemplateAudioInfo();
    /**
     * These int fields all start at 0 until set.
     */
    private int playState;
    private int downloadState;
    private int progress;
    private String title = "";
    private int musicStartTime;
    private int pos;
    private int itemState;

    public final int getItemViewType() {
        return this.itemViewType;
    }

    public final void setItemViewType(int itemViewType) {
        this.itemViewType = itemViewType;
    }

    public final TemplateAudioInfo getData() {
        return this.data;
    }

    public final void setData(TemplateAudioInfo data) {
        this.data = data;
    }

    public final int getPlayState() {
        return this.playState;
    }

    public final void setPlayState(int playState) {
        this.playState = playState;
    }

    public final int getDownloadState() {
        return this.downloadState;
    }

    public final void setDownloadState(int downloadState) {
        this.downloadState = downloadState;
    }

    public final int getProgress() {
        return this.progress;
    }

    public final void setProgress(int progress) {
        this.progress = progress;
    }

    public final String getTitle() {
        return this.title;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final int getMusicStartTime() {
        return this.musicStartTime;
    }

    public final void setMusicStartTime(int musicStartTime) {
        this.musicStartTime = musicStartTime;
    }

    public final int getPos() {
        return this.pos;
    }

    public final void setPos(int pos) {
        this.pos = pos;
    }

    public final int getItemState() {
        return this.itemState;
    }

    public final void setItemState(int itemState) {
        this.itemState = itemState;
    }

    // Empty companion holder; the item type constants live on the outer class.
    public static final class Companion {

        private Companion() {
        }
    }

}
