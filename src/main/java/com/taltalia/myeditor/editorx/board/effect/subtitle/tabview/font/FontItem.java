package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

/**
 * The font a subtitle template asks for (parsed from the template's extra info): its template id,
 * download url, default title, and the local file the font is stored at once downloaded.
 */
public class FontItem {

    private String fontTtid;
    private String fontTemplateUrl;
    private String defaultTitle;
    private String filePath;
    private String fileName;

    public String getFontTtid() {
        return fontTtid;
    }

    public void setFontTtid(String fontTtid) {
        this.fontTtid = fontTtid;
    }

    public String getFontTemplateUrl() {
        return fontTemplateUrl;
    }

    public void setFontTemplateUrl(String fontTemplateUrl) {
        this.fontTemplateUrl = fontTemplateUrl;
    }

    /** The downloader's name for the font's url. */
    public String getDownloadUrl() {
        return fontTemplateUrl;
    }

    public String getDefaultTitle() {
        return defaultTitle;
    }

    public void setDefaultTitle(String defaultTitle) {
        this.defaultTitle = defaultTitle;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }
}
