/*
 * Downloads a batch of media models, then points each model at its local file and stores it.
 * startDownload builds one download task per model, using the model's filePath as the first two
 * task arguments, and observes combined progress on the main thread. When the download completes,
 * applyDownloadResults runs in a coroutine: it decrypts files where needed, rewrites paths, reads
 * durations and saves local models, and the full list is then reported on the main thread.
 * cancelDownloads cancels using the same filePath strings.
 */
package com.weldelix.gallery.download

import io.reactivex.rxkotlin.subscribeBy
import com.weldelix.eeyeful.download.DownloadService
import com.weldelix.eeyeful.download.DownloadServiceFacade.INSTANCE as Downloader
import com.weldelix.eeyeful.support.FileEncryptionException
import com.weldelix.eeyeful.support.FileEncryptor
import com.weldelix.gallery.GalleryClient
import com.weldelix.gallery.db.MediaDbFacade
import com.weldelix.gallery.model.MediaModel
import com.weldelix.gallery.util.GalleryUtils
import com.weldelix.gallery.util.ImageCompressor
import com.weldelix.mediasourcelib.model.MediaFileUtils
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

object GalleryFileChain {

    fun startDownload(
        mediaModelList: List<MediaModel>,
        downloadListener: MediaListListener,
        progressListener: ProgressListener?
    ) {
        // Insertion order keeps the returned list in input order. A duplicate filePath keeps only
        // the last model, but a task is still added for each model.
        val downloadMap = linkedMapOf<String, MediaModel>()
        val tasks = mutableListOf<DownloadService.DownloadTask>()
        val gm = GalleryClient.getInstance()
        val config = gm.settings
        var downloadFilePath = config.tipText
        mediaModelList.forEach { mediaModel ->
            downloadMap[mediaModel.filePath] = mediaModel
            // Models with an eyefulId download under hintText; all others under tipText.
            downloadFilePath = if (!mediaModel.eyefulId.isNullOrEmpty()) {
                config.hintText
            } else {
                config.tipText
            }
            // The directory prefix and file name are joined without a separator, so the configured
            // prefix must end with one.
            tasks.add(
                DownloadService.DownloadTask(
                    mediaModel.filePath, mediaModel.filePath,
                    File(downloadFilePath + ImageCompressor.buildFileName(mediaModel))
                )
            )
        }

        GlobalScope.launch {
            val observable = Downloader
                .observeTaskProgress(tasks)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
            // handlers are passed as onError, onComplete, onNext
            observable.subscribeBy(
                { downloadListener.onLoadStarted() },
                {
                    // The completion handler runs on the main thread, so decoding and database
                    // writes move into a background coroutine.
                    GlobalScope.launch {
                        val list = applyDownloadResults(tasks, downloadMap)
                        withContext(Dispatchers.Main) {
                            downloadListener.onMediaListLoaded(list)
                        }
                    }
                },
                {
                    progressListener?.onProgress(it.toInt())
                }
            )
        }
    }

    /**
     * Each task's url is the model's original filePath. The model keeps that value as rawFilepath,
     * and filePath becomes the local absolute path. If decoding throws, the downloaded file is
     * deleted and filePath keeps its original value.
     */
    private fun applyDownloadResults(
        tasks: List<DownloadService.DownloadTask>,
        downloadMap: LinkedHashMap<String, MediaModel>
    ): MutableList<MediaModel> {
        tasks.forEach { t ->
            downloadMap[t.url]?.let { mediaModel ->
                mediaModel.rawFilepath = t.url
                try {
                    mediaModel.filePath = t.downloadTo.decodeIfEncrypted().absolutePath
                } catch (e: Exception) {
                    e.printStackTrace()
                    if (t.downloadTo.exists()) {
                        t.downloadTo.delete()
                    }
                }
            }
        }
        val localModels = downloadMap.values.filter { it.filePath.isNullOrEmpty().not() }
        // A model whose decode failed still has a URL filePath, so it passes this filter but is
        // skipped by the isUrl check and not saved. It is still returned.
        localModels.forEach { mediaModel ->
            if (!GalleryUtils.isUrl(mediaModel.filePath)) {
                mediaModel.duration = MediaFileUtils.getVideoDuration(mediaModel.filePath).toLong()
                saveModel(mediaModel)
            }
        }
        return downloadMap.values.toMutableList()
    }
    /**
     * Once results are applied, filePath holds the local path, so a later call cancels with a
     * different string.
     */
    fun cancelDownloads(mediaModelList: List<MediaModel>) {
        mediaModelList.forEach { mediaModel ->
            if (mediaModel.filePath.isNullOrEmpty()) return@forEach
            Downloader.cancelByTag(mediaModel.filePath)
        }
    }

    private fun saveModel(model: MediaModel) {
        MediaDbFacade.save(model)
    }

    /**
     * An encrypted /d/a.jpg is decrypted to /d/decode-a.jpg, then the encrypted file is deleted
     * and the new file is returned. An unencrypted file is returned unchanged.
     */
    @Throws(FileEncryptionException::class)
    private fun File.decodeIfEncrypted(): File {
        var f = this
        if (FileEncryptor.INSTANCE.isEncrypted(f)) {
            val decodeFile = File("${f.parent}${File.separator}decode-${f.name}")
            FileEncryptor.INSTANCE.decryptFile(f, decodeFile)
            f.delete()
            f = decodeFile
        }
        return f
    }
}
