/*
 * Walks a list of file system paths on an IO coroutine, recursing into directories and skipping
 * excluded or hidden paths. It collects files larger than 100 bytes whose extension matches the
 * configured media type and that pass ActivityUtils.checkMediaItem. Each accepted file is reported
 * through ExplorerNotifier and kept in scannedFiles. Listener callbacks are posted to the main
 * dispatcher: one for each visited path, and a count once pendingCount, which starts at the number
 * of top-level paths, drops to zero. startCustomScan cancels and joins the previous job before it
 * scans, and cancelScan clears a volatile flag so that recursion stops between files.
 */
package com.taltalia.myeditor.explorer.musiceditor.data

import android.content.Context
import android.os.Environment
import android.text.TextUtils
import com.syvalio.base.text.PathProvider
import com.jaldeno.support.ktx.CoreUtil
import com.taltalia.myeditor.common.CommonConfigure
import com.taltalia.myeditor.common.FileUtils
import com.taltalia.myeditor.explorer.FileTypes
import com.taltalia.myeditor.explorer.mediainfo.ActivityUtils
import com.taltalia.myeditor.explorer.scan.ExplorerNotifier
import com.taltalia.myeditor.videoeditor.model.MediaItem
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class MusicLocalScanMgr(context: Context, private val mediaType: Int, private val listener: ScanListener?) {
    /**
     * Read by the IO coroutine during recursion and written by cancelScan from the caller's
     * thread. Once it is false, scanFile returns at its next check and directory loops break.
     */
    @Volatile
    private var scanEnabled = true
    private val scannedFiles: MutableList<File> = java.util.ArrayList()
    private val mContext: Context
    private var scanJob: Job? = null

    /**
     * Number of top-level paths not yet finished, guarded by the instance lock; reaching exactly
     * zero triggers onScanCount.
     */
    private var pendingCount = 0



    companion object {
        // 以下三个为相对于应用目录的路径片段，匹配任意存储卷
        private val MUSIC_FOLDER_PATH = ("${CommonConfigure.APP_PACKAGE_NAME}" + '/'.toString() + "Music")
        private val IMG_VIDEOS_FOLDER_PATH = ("${CommonConfigure.APP_PACKAGE_NAME}" + '/'.toString() + "Videos")
        private val TEMPLATES_FOLDER_PATH = ("${CommonConfigure.APP_PACKAGE_NAME}" + '/'.toString() + "Templates")
        /**
         * CACHE_PATH and APP_PATH are absolute paths, but they are matched with contains, so any
         * path that includes them is excluded.
         */
        private val CACHE_PATH = PathProvider.getCacheDir(CoreUtil.getApp()).path
        private val APP_PATH = (Environment.getExternalStorageDirectory().absolutePath
                + '/'.toString()
                +  "${CommonConfigure.APP_PACKAGE_NAME}")

        interface ScanListener {
            fun onScanStarted()

            fun onFileScanned(path: String)
            fun onScanCount(count: Int)
            fun onScanFinished()
        }
    }

    init {
        scanEnabled = true
        mContext = context
    }

    /**
     * For example, with 3 paths the count starts at 3, and only the third decrement reaches 0 and
     * posts the count message.
     */
    private fun adjustPendingCount(delta: Int) {
        synchronized(this) {
            pendingCount += delta
            if (pendingCount == 0) {
                dispatchMessage("", 2)
            }
        }
    }

    /**
     * The job's loop checks isActive only between top-level paths, so a path already inside
     * scanFile stops only when it reaches a scanEnabled check.
     */
    fun cancelScan() {
        scanEnabled = false
        try {
            if (scanJob != null) {
                scanJob!!.cancel()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun isExcludedPath(file: File?): Boolean {
        if (file == null) {
            return false
        }
        val absolutePath = file.absolutePath

        // 应用的视频目录不排除
        return !absolutePath.contains(IMG_VIDEOS_FOLDER_PATH) && (
                absolutePath.contains(CACHE_PATH) ||
                absolutePath.contains(APP_PATH) ||
                absolutePath.contains("/secure") ||
                absolutePath.contains("/asec") ||
                absolutePath.contains("/obb") ||
                absolutePath.contains("/legacy") ||
                absolutePath.contains(MUSIC_FOLDER_PATH) ||
                absolutePath.contains(TEMPLATES_FOLDER_PATH) ||
                isHiddenPath(absolutePath))
    }

    private fun isHiddenPath(path: String): Boolean {
        // 路径中含有以"."开头的隐藏文件或目录
        return path.contains("/.")
    }

    fun startCustomScan(filePathList: List<String>) {
        // 清除扫描结果，并启动扫描线程
        val previousJob = scanJob
        cancelScan()
        synchronized(this) {
            scannedFiles.clear()
            // An empty list sets the count to zero but launches nothing, so no count callback
            // follows.
            pendingCount = filePathList.size
        }
        if (filePathList.isNotEmpty()) {
            scanJob = GlobalScope.launch(Dispatchers.IO) {
                previousJob?.join()
                // Cleared again after the join because the old job could add files between the
                // first clear and its end.
                synchronized(this@MusicLocalScanMgr) { scannedFiles.clear() }
                // Re-enabled only after the join; setting it earlier would let the old recursion
                // keep running.
                scanEnabled = true
                for (path: String in filePathList) {
                    if (!isActive) break
                    try {
                        this@MusicLocalScanMgr.scanFile(File(path))
                        // Decrements only while the job is active, so a cancelled scan never
                        // drives the count to zero.
                        if (isActive) this@MusicLocalScanMgr.adjustPendingCount(-1)
                    } catch (e1: Exception) {
                        e1.printStackTrace()
                        if (isActive) this@MusicLocalScanMgr.adjustPendingCount(-1)
                    }
                }
            }
        }
    }

    private fun scanFile(file: File) {
        // Posted before the enabled and excluded checks, so excluded and hidden paths also reach
        // onFileScanned.
        dispatchMessage(file.path, 1)
        // 检查是否允许扫描
        if (!scanEnabled) {
            return
        }

        // 排除特定路径的文件夹
        if (isExcludedPath(file)) {
            return
        }

        if (file.exists()) {
            // Files of 100 bytes or fewer are skipped.
            if (file.isFile && file.length() > 100) {
                val fileName = file.name
                if (isSupportedType(fileName, mediaType)) {
                    addMediaItem(file)
                }
            } else if (file.isDirectory) {
                // listFiles returns null when the directory cannot be read; this is treated like
                // an empty directory.
                val files = file.listFiles()
                if (files != null && files.isNotEmpty()) {
                    for (child in files) {
                        if (!scanEnabled) break
                        scanFile(child)
                    }
                }
            }
        }
    }

    private fun addMediaItem(file: File) {
        // Uses the same lock as pendingCount and the clears; checkMediaItem and the notification
        // both run while the lock is held.
        synchronized(this) {
            val mediaItem = MediaItem()
            mediaItem.path = file.absolutePath
            if (ActivityUtils.checkMediaItem(mContext, mediaItem, 7)) {
                ExplorerNotifier.notifyMediaAdded(mContext, mediaItem, ActivityUtils.getMimeType(mediaItem.path))
                scannedFiles.add(file)
            }
        }
    }

    private fun isSupportedType(fileName: String, type: Int): Boolean {
        return when (type) {
            1 -> hasExtension(fileName, FileTypes.getSupportMusicsExt())// 音乐
            2 -> hasExtension(fileName, FileTypes.getSupportVideosExt())// 视频
            4 -> hasExtension(fileName, FileTypes.getSupportPhotosExt())// 图片
            // Any other value, such as 3 or 5, matches no file.
            6 -> hasExtension(fileName, FileTypes.getSupportPhotosExt()) || hasExtension(fileName, FileTypes.getSupportVideosExt()) //图片和视频

            else -> false
        }
    }

    // 0表示扫描开始;1表示扫描文件;2表示扫描完成
    private fun dispatchMessage(path: String, type: Int) {
        // Each message is a separate main-thread launch, so onScanCount reads scannedFiles.size
        // when it runs, not when it is dispatched.
        when (type) {
            0 -> GlobalScope.launch(Dispatchers.Main) {
                listener?.onScanStarted()
            }

            1 -> GlobalScope.launch(Dispatchers.Main) {
                listener?.onFileScanned(path)
            }
            2 -> GlobalScope.launch(Dispatchers.Main) {
                listener?.onScanCount(scannedFiles.size)
            }

            3 -> GlobalScope.launch(Dispatchers.Main) {
                listener?.onScanFinished()
            }
        }

    }


    private fun hasExtension(fileName: String, extensions: Array<String>): Boolean {
        // An empty extension never matches. Otherwise the comparison ignores case, so an extension
        // returned as MP3 matches mp3.
        val extName = FileUtils.getFileType(fileName)
        if (TextUtils.isEmpty(extName)) {
            return false
        }
        for (ext: String in extensions) {
            if (extName.equals(ext, ignoreCase = true)) {
                return true
            }
        }
        return false
    }


}
