/*
 * Builds a new ProjectEntity from a DataItemProject, field by field, so the project can be written
 * through the engine's project database layer. ProjectManagerBase.saveToDb calls it, and
 * ProjectManagerBase.getProject does the reverse mapping.
 */
package com.taltalia.myeditor.sdk.projectsync;

import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.myeditor.sdk.model.editor.DataItemProject;

public class ProjectEntityMapper {

    public static ProjectEntity toEntity(DataItemProject item) {
        ProjectEntity entity = new ProjectEntity();
        entity.prj_url = item.strPrjURL;
        entity.prjExportUrl = item.strPrjExportURL;
        entity.clipCount = item.iPrjClipCount;
        // ProjectManagerBase.getProject reads this value back with an (int) cast.
        entity.duration = item.iPrjDuration;
        entity.prjThumbnail = item.strPrjThumbnail;
        entity.coverUrl = item.strCoverURL;
        entity.exportCoverUrl = item.strExportCoverURL;
        entity.prjVersion = item.strPrjVersion;
        entity.createTime = item.strCreateTime;
        entity.modifyTime = item.strModifyTime;
        entity.isDeleted = item.iIsDeleted;
        entity.isModified = item.iIsModified;
        entity.streamWidth = item.streamWidth;
        entity.streamHeight = item.streamHeight;
        entity.usedEffectTempId = item.usedEffectTempId;
        entity.todoCode = item.todoCode;
        entity.editStatus = item.editStatus;
        entity.cameraCode = item.iCameraCode;
        entity.entrance = item.entrance;
        entity.videoTemplateInfo = item.videoTemplateInfo;
        entity.extra = item.strExtra;
        entity.durationLimit = item.nDurationLimit;
        entity.themeType = item.prjThemeType;
        entity.title = item.strPrjTitle;
        entity.videoDesc = item.strVideoDesc;
        entity.activityData = item.strActivityData;
        // The same name goes into both prjName and prj_name, but getProject reads back only
        // prjName.
        entity.prjName =item.prjName;
        entity.prj_name = item.prjName;
        // An _id of -1 marks an item with no stored row, so the entity's _id is left at its
        // default.
        if (item._id != -1) {
            entity._id = item._id;
        }
        return entity;
    }
}
