package com.weldelix.eeyeful.download

import io.rxcore.d.h
import io.rxcore.q
import io.rxcore.t

object ZipProgress : h<List<q<DownloadService.DownloadProgressTask>>, t<out Float>> {
    override fun apply(tasks: List<q<DownloadService.DownloadProgressTask>>): t<out Float> {

        // AverageProgress casts every element, so each stream must emit only DownloadProgressTask.
        return q.a(tasks, AverageProgress)
    }
}
