package com.taltalia.myeditor.editorx.board.effect.item;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.taltalia.myeditor.editorx.board.effect.download.DownloadTask2;
import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;

/**
 * List entry for an effect template. It combines the download task with the adapter's multi-type
 * item interface.
 */
public class EffectItem extends DownloadTask2 implements MultiItemEntity {

    /**
     * The item type is always 1 because there is no setter.
     */
    private int itemType = 1;
    @Override
    public int getItemType() {
        return itemType;
    }

    // size the template thumbnail is decoded at when the item is a thumbnail request (0 = natural)
    private int width;
    private int height;

    public EffectItem() {
    }

    /** A thumbnail request for the template file, decoded at width x height. */
    public EffectItem(String filePath, int width, int height) {
        this.filePath = filePath;
        this.width = width;
        this.height = height;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /** Cache key of the thumbnail (editorx.thumbnail.EffectModelLoader): same file and size, same bitmap. */
    public String getSignature() {
        return filePath + "_" + width + "x" + height;
    }

    private QETemplateInfo templateInfo;
    private String filePath;
    private String fontPath, fontName;
    private String name;
    private int position;

    public QETemplateInfo getTemplateInfo() {
        return templateInfo;
    }

    public void setTemplateInfo(QETemplateInfo templateInfo) {
        this.templateInfo = templateInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFontPath() {
        return fontPath;
    }

    public void setFontPath(String fontPath) {
        this.fontPath = fontPath;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }
}
