/*
 * Saves and loads a list of EeyeFulTempInfo as UTF-8 JSON in a given file using Gson. Each
 * operation is wrapped as a deferred Rx task, so the file is only read or written when the result
 * is subscribed to.
 */
package com.weldelix.gallery.eeyeful.domain

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import io.reactivex.Completable
import io.reactivex.Single
import java.io.File
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken

object EeyefulTempFileStore {

    /**
     * The TypeToken subclass keeps the generic element type at runtime, so Gson builds
     * EeyeFulTempInfo objects.
     */
    class TempListTypeToken : TypeToken<ArrayList<EeyeFulTempInfo>>()

    fun readTemplates(targetFile: File): Single<List<EeyeFulTempInfo>> {
        return Single.fromCallable {
            // A missing or unreadable file makes the Single fail.
            val raw = String(targetFile.inputStream().use { it.readBytes() }, Charsets.UTF_8)
            val type = TempListTypeToken().type
            val gson = Gson()
            gson.fromJson(raw, type)
        }
    }

    fun writeTemplates(list: List<EeyeFulTempInfo>, targetFile: File): Completable {
        return Completable.fromAction {
            val target = list
            val json = Gson().toJson(target)
            // Opening the stream this way replaces any earlier contents of the file.
            val outputStream = targetFile.outputStream()
            outputStream.write(json.toByteArray(Charsets.UTF_8))
            outputStream.close()
        }
    }
}
