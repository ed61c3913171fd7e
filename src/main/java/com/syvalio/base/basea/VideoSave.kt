/*
 * Copies a local video, GIF or audio file into the shared media store and returns a filesystem
 * path for the saved copy. Each save runs on the IO dispatcher: it inserts a MediaStore row
 * describing the file, streams the file's bytes into the content URI returned, then, on Android O
 * and later, reads the row's DATA column back to choose the path, falling back to the path it
 * built under external storage. The IgnoreError variants turn any Exception into null, and the
 * Async variants wrap those in an RxJava Single on the io scheduler.
 */
package com.syvalio.base.basea

import android.content.ContentValues
import android.content.Intent
import android.graphics.Movie
import android.media.MediaMetadataRetriever
import android.media.MediaScannerConnection
import android.net.Uri
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import com.jaldeno.support.init.ApplicationHolder
import com.jaldeno.support.ktx.app
import io.reactivex.Single
import io.reactivex.schedulers.Schedulers
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import java.io.File
import java.io.FileInputStream

/**
 *  @description ：保存视频
 */

suspend fun saveVideoToAlbum(file: File): String? = withContext(Dispatchers.IO) {

    val values = ContentValues()
    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
    // DATE_ADDED and DATE_MODIFIED are stored in seconds, so the milliseconds are divided by 1000;
    // for example, 12345 ms becomes 12.
    val timestamp = (System.currentTimeMillis() / 1000)
    values.put(MediaStore.Video.Media.DATE_ADDED, timestamp)
    values.put(MediaStore.Video.Media.DATE_MODIFIED, timestamp)
    values.put(MediaStore.Video.Media.SIZE, file.length())
    // Any name containing ".gif", not only as the extension, sends the file to the Images
    // collection and the Pictures folder with the image/gif MIME type.
    val isGif = file.name.contains(".gif")
    // Duration comes from MediaMetadataRetriever first; if that throws, Movie decodes the file and
    // its duration is used, and if that also fails the string "0" is used.
    val durationString = try {
        val retriever = MediaMetadataRetriever()
        try {
            retriever.setDataSource(file.path)
            retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION)
        } finally {
            // Releasing in finally frees the retriever even when setDataSource or extractMetadata
            // throws.
            retriever.release()
        }
    } catch (e: Exception) {
        e.printStackTrace()

        try {
            FileInputStream(file).use { Movie.decodeStream(it) }
                .duration()
                .toString()
        } catch (e: Exception) {
            e.printStackTrace()
            0.toString()
        }
    }
    try {
        // A null or empty duration leaves DURATION unset, while the fallback "0" is still written.
        if (!durationString.isNullOrEmpty()) {
            values.put(MediaStore.Video.Media.DURATION, durationString)
        }
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // The same relative path serves as RELATIVE_PATH on Q and later and as the base for the
    // absolute target path below.
    val relativePath = if (isGif) {
        Environment.DIRECTORY_PICTURES + "/VideoEditor"
    } else {
        Environment.DIRECTORY_DCIM + "/VideoEditor"
    }
    val targetFile = File(
        Environment.getExternalStorageDirectory(),
        relativePath + File.separator + file.name
    )
    val outputPath = targetFile.absolutePath

    targetFile.parentFile?.mkdirs()
    if (isGif) {
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/gif")
    } else {
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4")
    }
    // From Q the resolver places the file from RELATIVE_PATH, while earlier versions are given the
    // absolute DATA path directly.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Video.Media.RELATIVE_PATH, relativePath)
    } else {
        values.put(MediaStore.Video.Media.DATA, outputPath)
    }
    val uri =
        if (isGif) MediaStore.Images.Media.EXTERNAL_CONTENT_URI else MediaStore.Video.Media.EXTERNAL_CONTENT_URI
    val context = ApplicationHolder.instance.app
    val insertUri = context.contentResolver.insert(uri, values)
    // A failed insert, or a null output stream, returns null before any bytes are copied.
    if (insertUri != null) {
        context.contentResolver.openOutputStream(insertUri)
            ?.use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            ?: return@withContext null
    } else {
        return@withContext null
    }
    try {
        // The scan request is sent for the content URI, and a failure here is only logged, so the
        // save still counts as done.
        val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
        scanIntent.data = insertUri
        app.sendBroadcast(scanIntent)
    } catch (e: Exception) {
        e.printStackTrace()
    }
    // Below O the built outputPath is returned without reading the row back.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val cursor = context.contentResolver.query(insertUri, null, null, null)
        cursor?.moveToFirst()
        val newPath = cursor?.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
        cursor?.close()
        // With no DATA value the built path is returned; otherwise that path is scanned both
        // through MediaScannerConnection and through a file-URI broadcast before being returned.
        val albumPath = if (newPath.isNullOrEmpty()) {
            outputPath
        } else {
            try {
                MediaScannerConnection.scanFile(
                    app,
                    arrayOf(newPath),
                    arrayOf(if (isGif) "image/gif" else "video/mp4"),
                    null
                )
                val scanIntent = Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE)
                val contentUri = Uri.fromFile(File(newPath))
                scanIntent.data = contentUri
                app.sendBroadcast(scanIntent)
            } catch (e: Exception) {
                e.printStackTrace()
            }

            newPath
        }
        return@withContext albumPath
    }
    return@withContext outputPath
}
/**
 * runBlocking holds an io thread until the save finishes, and a null result makes the !! throw, so
 * the Single fails instead of emitting.
 */
fun saveVideoToAlbumAsync(file: File): Single<String> {
    return Single.fromCallable {
        runBlocking { saveVideoToAlbumIgnoreError(file)!! }
    }.subscribeOn(Schedulers.io())
}

suspend fun saveVideoToAlbumIgnoreError(file: File): String? {
    return try {
        saveVideoToAlbum(file)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}



/**
 * Uses the same insert-and-copy steps as the video save, but with audio/x-m4a in Music/VideoPlus,
 * no size, date or duration columns, and no scan.
 */
suspend fun saveAudioToSystem(file: File): String? = withContext(Dispatchers.IO) {
    val values = ContentValues()
    values.put(MediaStore.Video.Media.DISPLAY_NAME, file.name)
    val isGif = file.name.contains(".gif")
    val audioDir = Environment.DIRECTORY_MUSIC + "/VideoPlus"
    val outputPath = Environment.getExternalStorageDirectory().path + File.separator +
            audioDir + File.separator + file.name
    File(outputPath).parentFile?.mkdirs()
    values.put(MediaStore.Video.Media.MIME_TYPE, "audio/x-m4a")
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        values.put(MediaStore.Video.Media.RELATIVE_PATH, audioDir)
    } else {
        values.put(MediaStore.Video.Media.DATA, outputPath)
    }
    val uri =
        MediaStore.Audio.Media.EXTERNAL_CONTENT_URI
    val context = ApplicationHolder.instance.app
    val insertUri = context.contentResolver.insert(uri, values)
    if (insertUri != null) {
        context.contentResolver.openOutputStream(insertUri)
            ?.use { outputStream ->
                FileInputStream(file).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
            ?: return@withContext null
    } else {
        return@withContext null
    }
    // On O and later the DATA column is preferred, falling back to outputPath when it is null or
    // empty.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
        val cursor = context.contentResolver.query(insertUri, null, null, null)
        cursor?.moveToFirst()
        val newPath = cursor?.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA))
        cursor?.close()
        val path = if (newPath.isNullOrEmpty()) {
            outputPath
        } else {
            newPath
        }
        return@withContext path
    }
    return@withContext outputPath
}

/**
 * As with video, a null result makes the Single fail through the !!.
 */
fun saveAudioToSystemAsync(file: File): Single<String> {
    return Single.fromCallable {
        runBlocking { saveAudioToSystemIgnoreError(file)!! }
    }.subscribeOn(Schedulers.io())
}

suspend fun saveAudioToSystemIgnoreError(file: File): String? {
    return try {
        saveAudioToSystem(file)
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
