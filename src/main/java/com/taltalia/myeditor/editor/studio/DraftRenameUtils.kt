/*
 * Builds names for drafts. A non-blank project name is kept as it is. A missing name becomes the
 * digits of the creation date in the default locale's short format, with a two-digit counter added
 * until no project in the current list has that name. Copy names get "_Copy", then "02", "03" and
 * so on. buildName stores the date name's length in shared state, and uniqueName reads it later.
 */
package com.taltalia.myeditor.editor.studio

import com.taltalia.mobile.engine.project.ProjectManager as QEProjectMgr
import com.taltalia.mobile.engine.project.db.entity.ProjectEntity
import com.taltalia.myeditor.sdk.draft.DraftManager
import kotlinx.coroutines.withContext
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.util.Locale
import kotlinx.coroutines.Dispatchers

object DraftRenameUtils {
    /**
     * Checked in this order, and the first one present in the formatted date is used to split it.
     */
    private val separators = listOf("/", ".", "\\")

    // Length of the last name that was built from a creation date
    private var dateLength = 8

    private fun createTimeName(item: ProjectEntity): String = buildName(item.prj_name, item.create_time)

    private fun uniqueCopyName(name: String): String {
        val list = QEProjectMgr.getInstance().projectList.map { it.prj_name }
        var newName = name
        do {
            // Matches "_Copy" at the end, optionally followed by two or more digits, so "A"
            // becomes "A_Copy", then "A_Copy02", then "A_Copy03" while each is taken.
            newName = if (newName.contains(Regex("_Copy(\\d{2,})?$"))) {
                if (newName.endsWith("_Copy")) {
                    "${newName}02"
                } else {
                    incrementCopySuffix(newName)
                }
            } else {
                "${newName}_Copy"
            }
        } while (list.contains(newName))
        return newName
    }

    private fun uniqueName(name: String): String {
        var newName = name
        val list = QEProjectMgr.getInstance().projectList.map { it.prj_name }
        if (list.contains(newName)) {
            val processedName = when {
                // A taken date name such as "12345678" becomes "1234567802". That result no longer
                // has the date's length, so the next pass increments it to "1234567803".
                newName.length == dateLength -> "${newName}02"
                newName.contains("_Copy") && newName.substringAfter("_Copy").isEmpty() -> "${newName}02"
                else -> incrementCopySuffix(newName)
            }
            newName = uniqueName(processedName)
        }
        return newName
    }

    // Treats the last two characters as a counter and bumps it by one
    private fun incrementCopySuffix(name: String): String {
        // Throws NumberFormatException if the last two characters are not digits. For example,
        // "X_Copy99" gives suffix "100" and returns "X_Copy100".
        val suffix = name.takeLast(2).toInt().inc().toString()
        val rest = name.substring(0, name.length - 2)
        return rest + if (suffix.length < 2) "0$suffix" else suffix
    }

    // Formats the creation time as a short locale date and keeps only its digits
    private fun toDateDigits(time: String): String {
        val utDate = SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(time)
        val formatter = DateFormat.getDateInstance(DateFormat.SHORT, Locale.getDefault())
        val originDate = formatter.format(utDate!!)
        // With no known separator this is empty, so the digits are taken directly instead.
        val targetSeparator = separators.firstOrNull { originDate.contains(it) }.orEmpty()
        return if (targetSeparator.isNotEmpty()) {
            val dateArray = originDate.split(targetSeparator)
            // Pads each part to two digits, so "1/5/30" becomes "010530".
            dateArray.joinToString("") { if (it.length < 2) "0$it" else it }
        } else {
            extractDigits(originDate)
        }
    }

    private fun extractDigits(text: String): String = Regex("\\d").findAll(text).joinToString("") { it.value }

    fun buildName(prjName: String?, createTime: String): String = when {
        !prjName.isNullOrBlank() -> prjName
        else -> {
            val name = toDateDigits(createTime)
            if (name.isEmpty()) {
                ""
            } else {
                // uniqueName compares against this length to choose between appending "02" and
                // incrementing.
                dateLength = name.length
                uniqueName(name)
            }
        }
    }

    fun generateName(item: ProjectEntity): String {
        return try {
            uniqueCopyName(item.prj_name)
        } catch (e: Exception) {
            createTimeName(item)
        }
    }

    suspend fun checkAndRename(list: List<ProjectEntity>) {
        withContext(Dispatchers.IO) {
            // Up to three attempts; a failed attempt starts over with the whole list
            var retry = 3
            while (retry > 0) {
                try {
                    list.forEach {
                        if (it.prj_name.isNullOrBlank()) {
                            DraftManager.getInstance().rename(it, createTimeName(it))
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                    retry--
                    continue
                }
                break
            }
        }
    }
}
