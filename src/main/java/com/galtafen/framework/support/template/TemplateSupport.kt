/*
 * Records and checks an exported flag stored under a fixed prefix plus the given name.
 */
package com.galtafen.framework.support.template

import com.galtafen.framework.support.db.FlagRepository
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

fun recordExportedAsync(templateId: String) {
    // The write is not awaited, so an immediate isExported call may still see false.
    GlobalScope.launch {
        markExported(templateId)
    }
}

suspend fun isExported(entityTopicName: String): Boolean {
    return FlagRepository.instance.loadFlag("isTemplateExported" + entityTopicName, false)
}

suspend fun markExported(entityTopicName: String) {
    FlagRepository.instance.saveFlag("isTemplateExported" + entityTopicName, true)
}
