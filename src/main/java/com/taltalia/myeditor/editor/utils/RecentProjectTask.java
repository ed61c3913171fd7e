/*
 * Finds, in the background, a project last modified yesterday whose export file still exists and
 * whose isModified flag is not set, then on completion asks the app service to show a notification
 * for it. The search result is the project's prj_url, or an empty string when none qualifies, and
 * an empty result shows nothing.
 */
package com.taltalia.myeditor.editor.utils;

import android.content.Context;
import android.text.TextUtils;

import com.taltalia.mobile.engine.project.ProjectManager;
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity;
import com.taltalia.mobile.engine.util.DateUtils;
import com.taltalia.mobile.engine.util.FileUtils2;
import com.taltalia.myeditor.common.ExAsyncTask;
import com.taltalia.myeditor.router.BizServiceManager;
import com.taltalia.myeditor.router.app.IAppService;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class RecentProjectTask extends ExAsyncTask<Object, Void, String> {
    private Context context;

    public RecentProjectTask(Context context) {
        this.context = context;
    }

    /**
     * Returns at the first match in ProjectManager's list order, so later projects from the same
     * day are never considered; a null list also gives an empty string.
     */
    private static String findRecentProjectUrl() {
        List<ProjectEntity> prjInfoList = ProjectManager.getInstance().getProjectList();
        if (prjInfoList != null) {
            String targetPrjUrl = "";
            Calendar calendar = Calendar.getInstance();
            // 6 = Calendar.DAY_OF_YEAR: one day back
            calendar.add(6, -1);
            Date date = calendar.getTime();
            for (ProjectEntity project : prjInfoList) {
                if (project.isDeleted != 1) {
                    // A project is skipped when its export URL is empty, its export file is gone,
                    // or its isModified flag is 1.
                    boolean isInvalidPrj = TextUtils.isEmpty(project.exportUrl) || !FileUtils2.isFileExisted(project.exportUrl) || project.isModified == 1;
                    try {
                        if (!isInvalidPrj) {
                            if (DateUtils.isSameDay(DateUtils.parseDateTime(project.modifyTime), date)) {
                                targetPrjUrl = project.prj_url;
                                return targetPrjUrl;
                            }
                        } else {
                            continue;
                        }
                    } catch (Exception e) {
                        continue;
                    }
                }
            }
            return targetPrjUrl;
        }
        return "";
    }

    @Override // com.taltalia.myeditor.common.ExAsyncTask
    protected String doInBackground(Object... objects) {
        // Priority 0 is the default Android thread priority.
        android.os.Process.setThreadPriority(0);
        return findRecentProjectUrl();
    }

    @Override // com.taltalia.myeditor.common.ExAsyncTask
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override // com.taltalia.myeditor.common.ExAsyncTask
    protected void onPostExecute(String prjUrl) {
        if (!TextUtils.isEmpty(prjUrl)) {
            IAppService appService = BizServiceManager.getService(IAppService.class);
            if (appService != null) {
                appService.showNotification(this.context, 4099, prjUrl);
            }
        }
        super.onPostExecute(prjUrl);
    }
}
