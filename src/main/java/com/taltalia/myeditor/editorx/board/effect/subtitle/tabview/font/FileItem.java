/*
 * Holds one entry of a file listing: a flag for whether the entry is a file, a display name and a
 * path. They are set through the full constructor or the setters, and the flag and name are read
 * back through isFile and getFileName.
 */
package com.taltalia.myeditor.editorx.board.effect.subtitle.tabview.font;

public class FileItem {

    private boolean file;
    private String fileName;
    private String path;

    public FileItem() {
    }

    public FileItem(boolean file, String fileName, String path) {
        this.file = file;
        this.fileName = fileName;
        this.path = path;
    }

    public boolean isFile() {
        return file;
    }

    public void setFile(boolean file) {
        this.file = file;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public void setPath(String path) {
        this.path = path;
    }

}
