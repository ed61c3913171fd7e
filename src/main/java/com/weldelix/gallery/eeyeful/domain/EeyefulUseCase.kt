package com.weldelix.gallery.eeyeful.domain

import com.weldelix.eeyeful.template.model.EeyeFulTempInfo
import com.weldelix.gallery.eeyeful.model.TabType
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.subjects.BehaviorSubject
import kotlinx.coroutines.CoroutineScope

/**
 * The stock-media use case behind the view models: the presenter contract plus the per-tab
 * template lists and the scope its loads run in (EeyefulUseCaseImpl).
 */
interface EeyefulUseCase : GalleryPresenter {
    val disposables: CompositeDisposable
    val coroutineScope: CoroutineScope

    fun showDetail(type: TabType, index: Int)

    fun getTemplateList(type: TabType): BehaviorSubject<List<EeyeFulTempInfo>>
}
