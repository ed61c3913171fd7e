/*
 * Prepares a bundled demo template project and opens it in the editor. toLoadDemoPrj drives the
 * work on an IO coroutine: parseTemplateProjectData copies the bundled zip if needed and unzips it
 * into a kit directory, then initProject reads that project's json and fetches missing templates
 * through TemplateByTtidObserver. loadDemoProject then either reopens an existing working copy or
 * copies the kit directory, loads it with remapped paths and swaps in demo images. Both paths end
 * in gotoEdit, which launches the editor. Progress and outcome reach a TDDownloadListener through
 * updateDownloadState on the main thread, and persisted MMKV flags choose the load path on later
 * runs.
 */
package com.taltalia.myeditor.app.home8.template

import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.taltalia.mobile.component.template.TemplateUtils
import com.taltalia.mobile.engine.assets.EngineAssets
import com.taltalia.mobile.engine.util.ClipUtils
import com.taltalia.mobile.engine.model.ClipModelV2
import com.taltalia.mobile.engine.project.EngineProject
import com.taltalia.mobile.engine.project.ProjectManager
import com.taltalia.mobile.engine.project.StoryboardResult
import com.taltalia.mobile.engine.project.WorkSpaceCallback
import com.taltalia.mobile.platform.template.api.TemplateRequests
import com.taltalia.mobile.platform.template.api.model.TemplateByTTidResponse
import com.taltalia.myeditor.R
import com.taltalia.myeditor.common.CommonConfigure
import com.taltalia.myeditor.common.FileUtils
import com.taltalia.myeditor.common.MD5
import com.taltalia.myeditor.common.mmkv.XYMMKVUtil
import com.taltalia.myeditor.editor.startup.DemoTemplateData
import com.taltalia.myeditor.editor.startup.DemoTemplateManager
import com.taltalia.myeditor.router.PassThoughUrlGenerator
import com.taltalia.myeditor.router.editor.EditorIntentInfo2
import com.taltalia.myeditor.router.editor.studio.BoardType
import com.taltalia.myeditor.router.editorx.EditorXRouter
import com.taltalia.myeditor.router.usercenter.TDDownloadListener
import com.taltalia.myeditor.templatex.TemplateManager
import com.taltalia.myeditor.templatex.download.FileFetcher
import com.taltalia.myeditor.util.ActivityUtils
import io.reactivex.Observer
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import org.json.JSONArray
import org.json.JSONObject
import xiaoying.engine.base.IQFilePathModifier

object TemplateProjectUtils {

    /**
     * The MD5 of this name is the kit directory's last path segment. The bundled archive is this
     * name plus ".zip" in the app files directory.
     */
    private const val DEMO_PROJECT_FILE_NAME = "Project_1970_0101_100000"

    /**
     * Appended to the kit directory to form the working copy that is loaded and edited, so
     * ".kit/<md5>" becomes ".kit/<md5>_demo_template". loadDemoProject spells the same suffix out
     * literally, so the two must stay equal.
     */
    private const val DEMO_PROJECT_TARGET_DIR_SUFFIX = "_demo_template"

    /**
     * Codes that updateDownloadState switches on. Any other value still launches a coroutine, but
     * that coroutine does nothing.
     */
    private object DownloadState {
        const val STATE_START = 1
        const val STATE_DOWNLOADING = 2
        const val STATE_COMPLETED = 3
    }

    /**
     * In-memory flag that is false at every process start, even when the persisted flag is true,
     * until setDemoDownloaded runs. While it is true, START and progress updates are dropped.
     */
    private var demoDownloaded = false

    /**
     * Marked volatile because it is set on IO coroutines, cleared inside main-thread blocks and
     * read through isSplitingOrDownloading.
     */
    @Volatile
    private var splitting = false

    fun setSplitting(splitting: Boolean) {
        TemplateProjectUtils.splitting = splitting
    }

    /**
     * Writes both the in-memory flag, which gates listener updates, and the persisted flag, which
     * isDemoTemplateDownloaded reads.
     */
    fun setDemoDownloaded(demoDownloaded0: Boolean) {
        demoDownloaded = demoDownloaded0
        XYMMKVUtil.putBoolean("MMKV_KEY_DEMO_TEMPLATE_DOWNLOAD_STATE", demoDownloaded0)
    }

    /**
     * Persisted flag that defaults to false. Together with the downloaded flag, it decides in
     * loadDemoProject whether the existing working copy is reopened.
     */
    fun isDemoProjectCreated(): Boolean {
        return XYMMKVUtil.getBoolean("MMKV_KEY_DEMO_TEMPLATE_PROJECT_CREATED", false)
    }

    fun setDemoProjectCreated(b: Boolean) {
        XYMMKVUtil.putBoolean("MMKV_KEY_DEMO_TEMPLATE_PROJECT_CREATED", b)
    }

    fun isSplitingOrDownloading(): Boolean {
        return splitting
    }

    /**
     * Must give the same path as destPath in parseTemplateProjectData, which builds it separately.
     * If the two differ, initProject reads a directory that was never unzipped.
     */
    private fun getKitProjectDir(): String {
        return CommonConfigure.getIns().APP_DATA_PATH + ".kit/" + MD5.md5(DEMO_PROJECT_FILE_NAME)
    }

    /**
     * Reads only the persisted value, not the in-memory field, so once it is set it stays true
     * across restarts.
     */
    fun isDemoTemplateDownloaded(): Boolean {
        return XYMMKVUtil.getBoolean("MMKV_KEY_DEMO_TEMPLATE_DOWNLOAD_STATE", false)
    }

    /**
     * Listener calls are posted to the main thread, so demoDownloaded is read when the block runs,
     * not when this is called. START and progress reach the listener only while it is false.
     * COMPLETED always reaches the listener and clears splitting.
     */
    private fun updateDownloadState(
        state: Int,
        downloadListener: TDDownloadListener?,
        progress: Float = 0f,
        success: Boolean = true,
        errorMsg: String = "default error"
    ) {
        GlobalScope.launch(Dispatchers.Main) {
            when (state) {
                DownloadState.STATE_START -> {
                    if (!demoDownloaded) {
                        downloadListener?.onDownloadStart()
                    }
                }

                DownloadState.STATE_DOWNLOADING -> {
                    if (!demoDownloaded) {
                        downloadListener?.onDownloadProgress(progress)
                    }
                }

                DownloadState.STATE_COMPLETED -> {
                    // Cleared before the listener runs, so a listener that checks
                    // isSplitingOrDownloading already sees the work as finished.
                    setSplitting(false)
                    downloadListener?.onDownloadComplete(success, errorMsg)
                }
            }
        }
    }

    /**
     * Does blocking file copy and unzip on the caller's thread, which is an IO coroutine when
     * called from toLoadDemoPrj. On a copy or unzip failure it posts a failed COMPLETED and
     * returns false; otherwise it returns true.
     */
    @JvmStatic
    fun parseTemplateProjectData(context: Context, downloadListener: TDDownloadListener?): Boolean {
        updateDownloadState(DownloadState.STATE_START, downloadListener)
        val templateProjectAssetsCopyed = DemoTemplateManager.hasDemoTemplate(context)
        var copySuccess = templateProjectAssetsCopyed
        if (!templateProjectAssetsCopyed) {
            copySuccess = DemoTemplateManager.copyDemoTemplate(context)
        }
        Log.e(
            "TemplateProject : ",
            " parseTemplateProjectData templateProjectAssetsCopyed = $templateProjectAssetsCopyed, copySuccess = $copySuccess"
        )
        if (!copySuccess) {
            updateDownloadState(
                DownloadState.STATE_COMPLETED,
                downloadListener,
                success = false,
                errorMsg = "parseTemplateProjectData copy fail"
            )
            return false
        }
        val kitFileMd5 = MD5.md5(DEMO_PROJECT_FILE_NAME)
        val zipFilePath = File(
            DemoTemplateManager.getAppFilesDirPath(context),
            DEMO_PROJECT_FILE_NAME + ".zip"
        )
        val destPath = CommonConfigure.getIns().APP_DATA_PATH + ".kit/" + kitFileMd5
        // Extraction is skipped when the directory, kit.prj and json all exist, so a previously
        // extracted project is reused as is. Progress 10 is posted only when extraction actually
        // ran.
        if (!FileUtils.isDirectoryExisted(destPath)
            || !FileUtils.isFileExisted("$destPath/kit.prj")
            || !FileUtils.isFileExisted("$destPath/json")
        ) {
            FileUtils.createMultilevelDirectory(destPath)
            try {
                UnzipKt.unzip(zipFilePath, File(destPath))
            } catch (e: Exception) {
                e.printStackTrace()
                updateDownloadState(
                    DownloadState.STATE_COMPLETED,
                    downloadListener,
                    success = false,
                    errorMsg = "parseTemplateProjectData UnZipFolder exception msg = " + e.message
                )
                return false
            }
            updateDownloadState(DownloadState.STATE_DOWNLOADING, downloadListener, 10f)
        }
        return true
    }

    /**
     * Ends in exactly one of three ways: a template fetch, a direct load, or a failed COMPLETED
     * when the context is finishing or the json cannot be used.
     */
    private fun initProject(context: Context?, downloadListener: TDDownloadListener?) {
        val prjDir = getKitProjectDir()
        Log.d("TemplateProject : ", " initProject prjDir = $prjDir")
        val errorMsg: String
        if (ActivityUtils.isFinishing(context)) {
            Log.e("TemplateProject : ", "initProject: error: isFinishing ")
            errorMsg = "initProject context null"
        } else {
            // A null result means the json could not be read or parsed and ends the run below. An
            // empty set means every listed template is already installed.
            val needDownloadList = getNeedDownloadTemplates(prjDir)
            if (needDownloadList != null) {
                updateDownloadState(DownloadState.STATE_DOWNLOADING, downloadListener, 20f)
                val demoTemplateDownloaded = isDemoTemplateDownloaded()
                // Fetches only when the persisted downloaded flag is false and something is
                // missing. Otherwise it loads directly and passes the flag along, so a copy
                // created earlier can be reopened. For example, with the flag false and an empty
                // set, loadDemoProject gets false and creates a fresh copy.
                if (!demoTemplateDownloaded && needDownloadList.size != 0) {
                    TemplateRequests.fetchTemplatesByTtids(
                        ArrayList<String>(
                            needDownloadList
                        )
                    )
                        .subscribe(
                            TemplateByTtidObserver(
                                downloadListener,
                                context,
                                prjDir
                            )
                        )
                } else {
                    loadDemoProject(
                        context!!,
                        prjDir,
                        demoTemplateDownloaded,
                        downloadListener
                    )
                }
                // Skips the failure update below. Completion is reported later by the observer or
                // by the load callbacks.
                return
            }
            errorMsg = "initProject needDownloadList null"
        }
        updateDownloadState(
            DownloadState.STATE_COMPLETED,
            downloadListener,
            success = false,
            errorMsg = errorMsg
        )
    }

    /**
     * Reads the whole json file and collects the "xyt" strings into a set, so duplicates are
     * checked once. It keeps each ttid whose hex value has no local xyt info. Any exception, such
     * as a missing file, invalid JSON or a missing key, returns null.
     */
    private fun getNeedDownloadTemplates(prjDir: String): Set<String>? {
        val needDownloadList = mutableSetOf<String>()
        val remoteTemplateSet = mutableSetOf<String>()
        try {
            val fis = FileInputStream(File("$prjDir/json"))
            val baos = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val length = fis.read(buffer)
                if (length == -1) {
                    break
                }
                baos.write(buffer, 0, length)
            }
            val jsonStr = baos.toString()
            fis.close()
            baos.close()
            val prjJsonObj = JSONObject(jsonStr)
            val jsonArray = prjJsonObj.getJSONArray("xyt")
            val length2 = jsonArray.length()
            for (i in 0 until length2) {
                remoteTemplateSet.add(jsonArray.getString(i))
            }
            for (ttid in remoteTemplateSet) {
                if (TemplateUtils.getXytInfoByTtid(TemplateUtils.ttidHexStrToLong(ttid)) == null) {
                    needDownloadList.add(ttid)
                }
            }
            return needDownloadList
        } catch (e: Exception) {
            Log.e("TemplateProject : ", "initProject: json: error ")
            return null
        }
    }

    /**
     * When prjDir does not exist, it returns without posting any state. The existing working copy
     * is reopened only when both the passed downloaded flag and the persisted created flag are
     * true; otherwise the kit directory is copied again.
     */
    private fun loadDemoProject(
        context: Context,
        prjDir: String,
        demoTemplateDownloaded: Boolean,
        listener: TDDownloadListener?
    ) {
        if (!FileUtils.isDirectoryExisted(prjDir)) {
            return
        }
        val tragetDir = prjDir + "_demo_template"
        val demoProjectCreated = isDemoProjectCreated()
        if (demoTemplateDownloaded && demoProjectCreated) {
            loadDraft(context, prjDir, tragetDir, listener)
        } else {
            createLoadProject(context, prjDir, tragetDir, listener)
        }
    }

    /**
     * An empty argument falls back to the kit directory. For example, "/d/.kit/x" becomes
     * "/d/.kit/x_demo_template".
     */
    @JvmStatic
    fun getDemoTemplateDir(prjDir: String): String {
        var prjDir = prjDir
        if (TextUtils.isEmpty(prjDir)) {
            prjDir = getKitProjectDir()
        }
        return "$prjDir$DEMO_PROJECT_TARGET_DIR_SUFFIX"
    }

    /**
     * Opens the working copy's kit.prj as it is, with no path remapping or clip replacement.
     * LoadDraftListener reports the result and opens the editor.
     */
    private fun loadDraft(context: Context, prjDir: String, tragetDir: String, listener: TDDownloadListener?) {
        val prjXyt = "$tragetDir/kit.prj"
        Log.e("TestProjectLoad", " TemplateProjectUtils loadDraft url = $prjXyt")
        ProjectManager.getInstance().loadProject(prjXyt, LoadDraftListener(context, prjDir, tragetDir, listener))
    }

    /**
     * Runs on IO. The i-th video clip gets the i-th demo image path, so demoImagePaths must hold
     * at least as many entries as there are clips. Each changed clip is written back to the
     * storyboard at the index looked up by its uniqueId. gotoEdit runs even when workSpace is
     * null.
     */
    private suspend fun replaceClipPath(
        context: Context?,
        workSpace: EngineProject?,
        prjDir: String,
        tragetDir: String,
        listener: TDDownloadListener?
    ) {
        withContext(Dispatchers.IO) {
            if (workSpace != null) {
                val mediaClips: List<ClipModelV2> = workSpace.clipAPI.getVideoClips()
                // Fills the shared demo image list the first time it is needed.
                if (DemoTemplateData.demoImagePaths == null) {
                    DemoTemplateManager.initDemoImagePaths()
                }
                val imagePaths = DemoTemplateData.demoImagePaths
                for (i in mediaClips.indices) {
                    val editMediaClip: ClipModelV2 = mediaClips[i]
                    editMediaClip.clipFilePath = imagePaths[i]
                    val effectIndex: Int = workSpace.clipAPI
                        .indexOfClipPath(editMediaClip.uniqueId)
                    ClipUtils.updateClip(workSpace.getStoryboard(), editMediaClip, effectIndex)
                }
            }
            gotoEdit(context, prjDir, tragetDir, listener)
        }
    }

    /**
     * Returns at once, and the work runs on an IO coroutine. When the context is finishing, it
     * posts a failed COMPLETED without setting splitting.
     */
    fun toLoadDemoPrj(context: Context?, listener: TDDownloadListener?) {
        GlobalScope.launch(Dispatchers.IO) {
            if (ActivityUtils.isFinishing(context)) {
                updateDownloadState(
                    DownloadState.STATE_COMPLETED,
                    listener,
                    success = false,
                    errorMsg = "toLoadDemoPrj context null"
                )
                return@launch
            } else {
                // Marked busy before work starts. It is cleared by a COMPLETED update.
                setSplitting(true)
                Log.e("TestDemoPrj : ", " click")
                parseTemplateProjectData(context!!, listener)
                // Runs after the unzip step because it reads json from the directory that step
                // fills.
                initProject(context, listener)
            }
        }
    }

    /**
     * The engine works on a copy, so the extracted kit directory stays unchanged. The copy is
     * loaded with paths remapped from its own json, named from a string resource (null when
     * context is null), and reported to CreateLoadProjectListener.
     */
    private fun createLoadProject(context: Context?, prjDir: String, tragetDir: String, listener: TDDownloadListener?) {
        FileUtils.copyDirectory(prjDir, tragetDir)
        val mapPath: Map<String, String> = parseProjectFileMap(tragetDir)
        val projectManager = ProjectManager.getInstance()
        projectManager.loadProject(
            "$tragetDir/kit.prj", DemoPathModifier(mapPath, tragetDir),
            context?.getString(R.string.xiaoying_str_home_draft_demo_prj_name),
            CreateLoadProjectListener(listener, context, prjDir, tragetDir)
        )
    }

    /**
     * Returns the "file" object of prjDir/json as a key-to-value map. On any read or parse
     * failure, it prints the stack trace and returns the entries collected so far, which may be
     * none.
     */
    @JvmStatic
    fun parseProjectFileMap(prjDir: String?): Map<String, String> {
        val fileMap = HashMap<String, String>()
        val xptList = mutableListOf<String>()
        try {
            val fis = FileInputStream("${File(prjDir)}/json")
            val baos = ByteArrayOutputStream()
            val buffer = ByteArray(1024)
            while (true) {
                val length = fis.read(buffer)
                if (length == -1) {
                    break
                }
                baos.write(buffer, 0, length)
            }
            val jsonStr: String = baos.toString()
            fis.close()
            baos.close()
            val prjJsonObj = JSONObject(jsonStr)
            val keyObj: JSONObject = prjJsonObj.get("file") as JSONObject
            val xytArray: JSONArray = prjJsonObj.getJSONArray("xyt")
            val keys: JSONArray = keyObj.names()
            var length2 = keys.length()
            for (i in 0 until length2) {
                val key = (keys[i] as String)
                fileMap[key] = keyObj.getString(key)
            }
            length2 = xytArray.length()
            for (i in 0 until length2) {
                xptList.add(xytArray.getString(i))
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        val keys = fileMap.keys
        return fileMap
    }

    /**
     * Receives the ttid request result. Only onNext and onError act on it.
     */
    private class TemplateByTtidObserver(
        val downloadListener: TDDownloadListener?,
        val context: Context?,
        val prjDir: String
    ) :
        Observer<Any> {
        /**
         * A null data list posts nothing, and an empty list ends the run with success. The pending
         * list shrinks on each success or error, and the count of finished templates is mapped
         * onto 20 to 90. With 4 templates, after 2 finish, (4 - 2) * 70 / 4 = 35, so 55 is posted.
         * When the list empties, loadDemoProject runs with false, which always creates a fresh
         * copy.
         */
        fun handleTemplateResponse(templateByTTidResponse: TemplateByTTidResponse) {
            val pendingDownloadTtidSet: MutableList<String> = ArrayList()
            if (templateByTTidResponse.data != null) {
                if (templateByTTidResponse.data
                        .size == 0
                ) {
                    updateDownloadState(
                        DownloadState.STATE_COMPLETED,
                        downloadListener,
                        success = true,
                        errorMsg = "success"
                    )
                    return
                }
                val allProgress = templateByTTidResponse.data.size.toFloat()
                for (datum in templateByTTidResponse.data) {
                    val templateCode = datum.templateCode
                    pendingDownloadTtidSet.add(templateCode)
                    Log.e(
                        "TemplateProject : ",
                        "initProject getTemplateByTtid downLoad templateCode = " + datum
                            .templateCode
                    )
                    TemplateManager.getCacheManager().fetch(
                        datum.templateCode, datum.downUrl,
                        object : FileFetcher.FetchListener {
                            override fun onSuccess(templateCode: String) {
                                pendingDownloadTtidSet.remove(datum.templateCode)
                                val currentProgress = allProgress - pendingDownloadTtidSet.size
                                val progress = currentProgress * 70f / allProgress
                                updateDownloadState(
                                    DownloadState.STATE_DOWNLOADING,
                                    downloadListener,
                                    20f + progress
                                )
                                if (pendingDownloadTtidSet.isEmpty()) {
                                    loadDemoProject(context!!, prjDir, false, downloadListener)
                                }
                            }

                            override fun onError(
                                templateCode: String,
                                errorCode: Int,
                                errorMsg: String
                            ) {
                                pendingDownloadTtidSet.remove(datum.templateCode)
                                val currentProgress = allProgress - pendingDownloadTtidSet.size
                                val progress = currentProgress * 70f / allProgress
                                updateDownloadState(
                                    DownloadState.STATE_DOWNLOADING,
                                    downloadListener,
                                    20f + progress
                                )
                                if (pendingDownloadTtidSet.isEmpty()) {
                                    loadDemoProject(context!!, prjDir, false, downloadListener)
                                }
                                Log.e("TemplateProject : ", "downloadFailed $templateCode")
                            }

                            override fun onFailure(templateCode: String) {}
                        }
                    )
                }
            }
        }

        override fun onSubscribe(d: Disposable) {}
        override fun onNext(o: Any) {
            // The cast assumes the request emits TemplateByTTidResponse. Any other type throws
            // ClassCastException.
            handleTemplateResponse(o as TemplateByTTidResponse)
        }

        /**
         * The request itself failed, so the run ends with a failed COMPLETED that carries the
         * throwable's message.
         */
        override fun onError(e: Throwable) {
            updateDownloadState(
                DownloadState.STATE_COMPLETED,
                downloadListener,
                success = false,
                errorMsg = "initProject getTemplateByTtid onError, errorMsg = " + e.message
            )
            Log.e("TemplateProject : ", "downloadFailed Template response onError =", e)
        }

        override fun onComplete() {}
    }

    /**
     * Handles the result of loading a freshly copied working directory through createLoadProject.
     */
    private class CreateLoadProjectListener internal constructor(
        private val listener: TDDownloadListener?,
        private val context: Context?,
        private val prjDir: String,
        private val tragetDir: String
    ) :
        WorkSpaceCallback {
        /**
         * Marks both persisted flags, then uses runBlocking to block the callback thread until the
         * clips are updated and gotoEdit is launched. Because the in-memory downloaded flag
         * becomes true here, later runs in this process get no START or progress updates.
         */
        override fun onWorkSpaceCreated(qeWorkSpace: EngineProject) {
            Log.e("TemplateProject : ", " createLoadProject onSuccess")
            // COMPLETED is posted before setDemoDownloaded(true) runs.
            updateDownloadState(DownloadState.STATE_COMPLETED, listener, success = true)
            setDemoDownloaded(true)
            setDemoProjectCreated(true)
            runBlocking {
                replaceClipPath(context, qeWorkSpace, prjDir, tragetDir, listener)
            }
        }

        /**
         * This callback is handled as the failure path. It posts a failed COMPLETED with the
         * engine's client error code.
         */
        override fun onProjectLoaded(error: StoryboardResult) {
            Log.e("TemplateProject : ", " createLoadProject onError")
            updateDownloadState(
                DownloadState.STATE_COMPLETED,
                listener,
                success = false,
                errorMsg = "createLoadProject onError, errorCode = " + error.clientErrorCode
            )
        }
    }

    /**
     * Rewrites project file paths while the engine loads the copied project, using the map from
     * parseProjectFileMap.
     */
    private class DemoPathModifier internal constructor(
        private val pathMap: Map<String, String>,
        private val tragetDir: String
    ) :
        IQFilePathModifier {
        /**
         * For example, a map entry "a.mp4" -> "zip:media/a.png" returns "<tragetDir>/media/a.png",
         * and "black" returns the engine's black image. A missing or empty entry, or any other
         * value, returns the original path. The replace call removes every "zip:" occurrence, not
         * only the prefix.
         */
        override fun ModifyPaht(s: String): String {
            Log.e("TemplateProject : ", " createLoadProject ModifyPaht s = $s")
            val targetPath = pathMap[s]
            if (TextUtils.isEmpty(targetPath)) {
                return s
            }
            if (targetPath != null) {
                if (targetPath.startsWith("zip:")) {
                    return tragetDir + "/" + targetPath.replace("zip:", "")
                }
                if ("black" == targetPath) {
                    return EngineAssets.getFilesDirPath() + "engine/ini/black.png"
                }
            }
            return s
        }
    }

    /**
     * Handles the result of reopening an existing working copy through loadDraft.
     */
    private class LoadDraftListener internal constructor(
        private val context: Context,
        private val prjDir: String,
        private val tragetDir: String,
        private val listener: TDDownloadListener?
    ) :
        WorkSpaceCallback {
        /**
         * Posts success before the editor is launched. If gotoEdit then finds the context
         * unusable, it posts a further COMPLETED.
         */
        override fun onWorkSpaceCreated(workSpace: EngineProject?) {
            Log.e("TemplateProject : ", " loadDraft onSuccess")
            updateDownloadState(DownloadState.STATE_COMPLETED, listener, success = true)
            gotoEdit(context, prjDir, tragetDir, listener)
        }

        /**
         * This callback is handled as the failure path. The error may be null, and the message
         * then carries "null" as its code.
         */
        override fun onProjectLoaded(error: StoryboardResult?) {
            Log.e("TemplateProject : ", " loadDraft onError")
            updateDownloadState(
                DownloadState.STATE_COMPLETED,
                listener,
                success = false,
                errorMsg = "loadDraft onError, errorCode = " + error?.clientErrorCode
            )
        }
    }

    /**
     * Runs on the main thread because it starts an activity. prj_url equals tragetDir/kit.prj,
     * because tragetDir is built from prjDir with the same suffix. A finishing context or a
     * context that is not an Activity gives a failed COMPLETED instead.
     */
    private fun gotoEdit(context: Context?, prjDir: String, tragetDir: String, listener: TDDownloadListener?) {
        GlobalScope.launch(Dispatchers.Main) {
            if (!ActivityUtils.isFinishing(context) && context is Activity) {
                val info = EditorIntentInfo2().apply {
                    firstTab = BoardType.CLIP
                    prj_url = "${getDemoTemplateDir(prjDir)}/kit.prj"
                    demoTemplateTargetDir = tragetDir
                    kitMode = true
                    demoTemplate = true
                }

                // Encodes the intent info into a pass-through url for "/gallery/entry", which the
                // router then uses to open the editor.
                val url = PassThoughUrlGenerator.generateUrl("/gallery/entry", info)
                EditorXRouter.launchEditorActivity(context, url, false)
            } else {
                updateDownloadState(
                    DownloadState.STATE_COMPLETED,
                    listener,
                    success = false,
                    errorMsg = "gotoEdit context not avaliable"
                )
            }
        }
    }
}
