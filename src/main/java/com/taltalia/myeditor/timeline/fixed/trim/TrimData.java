package com.taltalia.myeditor.timeline.fixed.trim;

/**
 * TrimData
 *
 * 剪辑媒体资源
 *
 */
public class TrimData {
    /**
     *  资源文件路径
     */
    public String filePath;

    /**
     *  内核ID
     */
    public String engineId;

    /**
     *  资源文件总时长
     */
    public long totalLength;
}
