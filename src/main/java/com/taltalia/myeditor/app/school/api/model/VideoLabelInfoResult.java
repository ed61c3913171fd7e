/*
 * Label-list response with public count and list fields, starting at 0 and null.
 */
package com.taltalia.myeditor.app.school.api.model;

import java.util.List;

public class VideoLabelInfoResult {
    public int count;
    public List<VideoLabelInfo> list;
}
