/*
 * Holds one recently used template entry. It is either a cloud template backed by QETemplateInfo,
 * or another mode whose fields the caller fills in.
 */
package com.taltalia.myeditor.templatex.latest;

import com.taltalia.myeditor.templatex.db.entity.QETemplateInfo;
import com.taltalia.myeditor.templatex.entity.TemplateMode;

import java.util.Objects;

public class LatestData {
    public TemplateMode templateMode;
    public String templateCode;
    public String title;
    public String defaultTitle;
    public String fontPath;
    public boolean latest;
    public String filePath;
    public QETemplateInfo mCloudData;

    /**
     * Sets the mode to Cloud and throws NullPointerException when the data is null.
     */
    public LatestData(QETemplateInfo mCloudData) {
        this.templateMode = TemplateMode.Cloud;
        this.mCloudData = Objects.requireNonNull(mCloudData, "SpecificTemplateGroupResponse.Data is null");
    }

    /**
     * Leaves mCloudData and the other fields null. LatestDataCache stores an entry under its
     * templateCode, so set that field before putting it.
     */
    public LatestData(TemplateMode templateMode) {
        this.templateMode = templateMode;
    }

}
