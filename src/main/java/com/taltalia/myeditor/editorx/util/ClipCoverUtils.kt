/*
 * Records in MMKV that the user picked the cover of a demo project. updateCoverChooseState hands
 * the work to an IO coroutine in GlobalScope, while markUserChosenCover queries the project
 * database on the calling thread.
 */
package com.taltalia.myeditor.editorx.util

import android.text.TextUtils
import com.taltalia.mobile.engine.project.EngineProject
import com.taltalia.mobile.engine.project.db.ProjectDatabase
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

object ClipCoverUtils {
    @JvmStatic
    fun updateCoverChooseState(project: EngineProject?) {
        GlobalScope.launch(Dispatchers.IO) { markUserChosenCover(project) }
    }

    @JvmStatic
    fun markUserChosenCover(project: EngineProject?) {
        // A null project or an empty URL returns before any database access.
        if (project == null || TextUtils.isEmpty(project.projectUrl)) {
            return
        }
        if (ProjectDatabase.getInstance().getProjectDao().queryByUrl(project.projectUrl).isDemo) {
            // The flag is only ever set to true here and is never cleared.
            XYMMKVUtil.putBoolean("MMKV_KEY_DEMO_PROJECT_CHOOSE_COVER_FROM_USER", true)
        }
    }
}
